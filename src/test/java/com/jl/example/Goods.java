package com.jl.example;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * The example's entity, a row of table goods.
 */
@Data
@TableName("goods")
public class Goods {

    private Integer id;
    private String name;
    /**
     * stockNum and soldNum map to stock_num and sold_num by underscore naming.
     */
    private Integer stockNum;
    private Integer soldNum;
    private LocalDateTime updateTime;
}
