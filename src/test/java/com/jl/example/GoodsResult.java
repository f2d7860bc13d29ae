package com.jl.example;

import lombok.Data;

/**
 * A result class with fewer fields than Goods.
 */
@Data
public class GoodsResult {

    /**
     * Only id and name are copied from Goods; the other columns are left out.
     */
    private Integer id;
    private String name;
}
