/*
 * Reads the second two-row page of goods, ordered by stock_num descending. It checks how JPlusBean
 * turns a JPageBean into an IPage, and how it turns an IPage back into converted forms. Both tests
 * use the same page, so the records are melon then pear, ids 3 and 2, out of 4 rows.
 */
package com.jl.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.jl.example.ExampleApplication;
import com.jl.example.Goods;
import com.jl.example.GoodsMapper;
import com.jl.example.GoodsResult;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(classes = ExampleApplication.class)
class JPlusBeanTest {

    @Autowired
    private GoodsMapper goodsMapper;

    /** Page 2 of 2 by stock_num descending: melon (8), pear (4). */
    private IPage<Goods> secondPage() {
        // The second order item's column carries extra SQL after a semicolon; the test expects
        // toIPage to leave that item out.
        JPageBean<Goods> pageBean = new JPageBean<Goods>().setCurrent(2).setSize(2)
                .setOrders(Arrays.asList(OrderItem.desc("stock_num"), OrderItem.asc("id;delete from goods")));
        return goodsMapper.selectPage(JPlusBean.toIPage(pageBean), null);
    }

    private static List<String> names(List<GoodsResult> goods) {
        return goods.stream().map(GoodsResult::getName).collect(Collectors.toList());
    }

    @Test
    void toIPageCarriesThePagingAndDropsAnInjectedOrder() {
        IPage<Goods> page = secondPage();

        // Only the stock_num order remains; id 3 with stock 8 and id 2 with stock 4 fill page 2,
        // and the total counts all 4 rows.
        assertEquals(Arrays.asList(OrderItem.desc("stock_num")), page.orders());
        assertEquals(Arrays.asList(3, 2), page.getRecords().stream().map(Goods::getId).collect(Collectors.toList()));
        assertEquals(4, page.getTotal());
    }

    @Test
    void copyAndToJPageBeanKeepThePagingAndConvertTheRecords() {
        IPage<Goods> page = secondPage();

        IPage<GoodsResult> copied = JPlusBean.copy(GoodsResult.class, page);
        // The page count is total over size: 4 / 2 = 2.
        assertEquals(Arrays.asList(2L, 2L, 4L, 2L), Arrays.asList(copied.getCurrent(), copied.getSize(), copied.getTotal(), copied.getPages()));
        assertEquals(Arrays.asList("melon", "pear"), names(copied.getRecords()));

        JPageBean<GoodsResult> pageBean = JPlusBean.toJPageBean(GoodsResult.class, page);
        assertEquals(Arrays.asList(2L, 2L, 4L), Arrays.asList(pageBean.getCurrent(), pageBean.getSize(), pageBean.getTotal()));
        // toJPageBean carries the orders over too, and the records keep their page order.
        assertEquals(page.orders(), pageBean.getOrders());
        assertEquals(Arrays.asList("melon", "pear"), names(pageBean.getRecords()));
    }
}
