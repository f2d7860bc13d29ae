/*
 * Starts the Spring context and runs four demonstrations in order, printing each result. The first
 * is a guarded stock decrement on goods row 1. The second and third are queries built from a Goods
 * parameter, one with a single-table wrapper and one with a join wrapper. The fourth reads a page
 * and converts it through JPlusBean. The sync update changes the stored row, so the later steps
 * read stock after the -3.
 */
package com.jl.example;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.jl.dbmapper.JSyncUpdate;
import com.jl.utils.JMybatisPlusQuery;
import com.jl.utils.JPageBean;
import com.jl.utils.JPlusBean;
import icu.mhb.mybatisplus.plugln.injector.JoinDefaultSqlInjector;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * The example back end: H2 in memory, JSyncUpdate's mapper registered, and each job run once.
 */
@SpringBootApplication(scanBasePackages = "com.jl")
@MapperScan({"com.jl.dbmapper", "com.jl.example"})
public class ExampleApplication {

    // Static bean methods let Spring create these beans without first creating the configuration
    // class; this injector serves the join mapper methods such as joinSelectList in step 3.
    @Bean
    public static JoinDefaultSqlInjector joinDefaultSqlInjector() {
        return new JoinDefaultSqlInjector();
    }

    @Bean
    public static MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // selectPage in step 4 relies on this pagination interceptor to add the count query and
        // the row limit.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }

    public static void main(String[] args) {
        // try-with-resources closes the context once the demonstrations finish.
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
            GoodsMapper goodsMapper = context.getBean(GoodsMapper.class);
            JSyncUpdate syncUpdate = context.getBean(JSyncUpdate.class);

            System.out.println("1. JSyncUpdate");
            // The chain is kept in a Where so its SQL can be printed before the same statement
            // runs.
            JSyncUpdate.Where take3 = syncUpdate.update(Goods.class).set(Goods::getStockNum, new BigDecimal(-3))
                    .udateDateTime(Goods::getUpdateTime).eq(Goods::getId, 1);
            System.out.println(take3.getSql());
            System.out.println("exec -3: " + take3.exec());
            System.out.println(goodsMapper.selectById(1));
            // 10 - 3 leaves 7, and 7 - 1000 would go below zero, so this exec prints false and the
            // row stays at 7.
            System.out.println("exec -1000: " + syncUpdate.update(Goods.class).set(Goods::getStockNum, new BigDecimal(-1000))
                    .udateDateTime(Goods::getUpdateTime).eq(Goods::getId, 1).exec());
            System.out.println(goodsMapper.selectById(1));

            Goods param = new Goods();
            param.setName("e");
            param.setStockNum(5);
            JMybatisPlusQuery query = new JMybatisPlusQuery();
            System.out.println("2. lambdaWrapper: name like %e% and stock_num >= 5");
            // ge replaces the like that likeWrapper gives stockNum, so stock is compared with >= 5
            // while name keeps like %e%.
            System.out.println(goodsMapper.selectList(query.likeWrapper(param).ge(Goods::getStockNum).lambdaWrapper()));
            System.out.println("3. joinLambdaWrapper, the same conditions");
            System.out.println(goodsMapper.joinSelectList(query.likeWrapper(param).ge(Goods::getStockNum).joinLambdaWrapper(), GoodsResult.class));

            System.out.println("4. JPlusBean");
            // The second order names a column with a statement appended after a semicolon; toIPage
            // keeps only the stock_num order, as the printed orders show.
            JPageBean<Goods> pageBean = new JPageBean<Goods>().setCurrent(1).setSize(2)
                    .setOrders(Arrays.asList(OrderItem.desc("stock_num"), OrderItem.asc("id;delete from goods")));
            IPage<Goods> page = goodsMapper.selectPage(JPlusBean.toIPage(pageBean), null);
            System.out.println("records " + page.getRecords() + ", total " + page.getTotal() + ", orders " + page.orders());
            // copy keeps the paging numbers and converts each record to GoodsResult, which holds
            // only id and name.
            System.out.println("copy: " + JPlusBean.copy(GoodsResult.class, page).getRecords());
            System.out.println("toJPageBean: " + JPlusBean.toJPageBean(GoodsResult.class, page));
        }
    }
}
