/*
 * Converts MyBatis-Plus pages to and from JPageBean, using the copy inherited from JBean. It can
 * also turn the records into another class while keeping the page numbers and counts.
 */
package com.jl.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlInjectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jl.JBean;
import com.jl.JEmpty;

import java.util.List;
import java.util.stream.Collectors;

public class JPlusBean extends JBean {


    public static <T> IPage<T> copy(Class<T> outClass, IPage<?> inIPage) {
        // Only the records are converted. pages, total, size and current are carried over
        // unchanged.
        List<T> outRecords = copy(outClass, inIPage.getRecords());
        return new Page<T>()
                .setRecords(outRecords)
                .setPages(inIPage.getPages())
                .setTotal(inIPage.getTotal())
                .setSize(inIPage.getSize())
                .setCurrent(inIPage.getCurrent());
    }

    /**
     * @param pageBean
     * @return : 附帶排序
     * @description: pageBean 轉 iPage
     */
    public static <T> IPage<T> toIPage(JPageBean<T> pageBean) {
        // Copies the matching properties of the bean into a new Page. The orders are then rebuilt
        // separately, when JEmpty.check accepts the list.
        Page<T> page = (Page<T>) copy(Page.class, pageBean);
        if (JEmpty.check(pageBean.getOrders())) {
            // Orders whose column SqlInjectionUtils.check flags are dropped. Orders with a null
            // column are kept.
            List<OrderItem> orders = copy(OrderItem.class, pageBean.getOrders()).stream()
                    .filter(order -> order.getColumn() == null || !SqlInjectionUtils.check(order.getColumn()))
                    .collect(Collectors.toList());
            page.setOrders(orders);
        }
        return page;
    }

    //变成简单Bean
    public static <T> JPageBean<T> toJPageBean(IPage<T> iPage) {
        return new JPageBean<T>()
                .setCurrent(iPage.getCurrent())
                .setSize(iPage.getSize())
                .setTotal(iPage.getTotal())
                .setOrders(iPage.orders())
                .setRecords(iPage.getRecords())
                .setOptimizeCountSql(iPage.optimizeCountSql())
                .setSearchCount(iPage.searchCount());
    }
    //变成简单Bean
    public static <T> JPageBean<T> toJPageBean(Class<T> outClass, IPage<?> iPage) {
        // Records are copied into outClass first. The other fields are taken from the source page
        // as they are.
        List<T> list = copy(outClass, iPage.getRecords());
        return new JPageBean<T>()
                .setCurrent(iPage.getCurrent())
                .setSize(iPage.getSize())
                .setTotal(iPage.getTotal())
                .setOrders(iPage.orders())
                .setRecords(list)
                .setOptimizeCountSql(iPage.optimizeCountSql())
                .setSearchCount(iPage.searchCount());
    }

}
