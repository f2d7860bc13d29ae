/*
 * Mapper for Goods rows, inheriting the single-table and join query methods.
 */
package com.jl.example;

import icu.mhb.mybatisplus.plugln.base.mapper.JoinBaseMapper;

public interface GoodsMapper extends JoinBaseMapper<Goods> {
}
