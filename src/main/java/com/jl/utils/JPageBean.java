/*
 * A plain bean for paging input and output; Lombok writes its getters and its setters, which
 * return this so calls chain.
 */
package com.jl.utils;

import com.baomidou.mybatisplus.core.metadata.OrderItem;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * @Description 简单分页 bean，默认值与 mybatis-plus 的 Page 相同
 */
@Data
@Accessors(chain = true)
public class JPageBean<T> {

    private long current = 1;
    private long size = 10;
    private long total;
    private List<OrderItem> orders;
    private List<T> records;
    private boolean optimizeCountSql = true;
    private boolean searchCount = true;
}
