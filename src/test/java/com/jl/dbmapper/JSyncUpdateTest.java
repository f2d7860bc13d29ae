/*
 * Runs JSyncUpdate against row 1 of goods, which starts with stock_num 10, sold_num 0 and no
 * update time. The tests cover an update that keeps every set column at or above zero, one that
 * would go below and changes nothing, a column that is both set and compared, and the SQL text
 * with its parameter map.
 */
package com.jl.dbmapper;

import com.jl.example.ExampleApplication;
import com.jl.example.Goods;
import com.jl.example.GoodsMapper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(classes = ExampleApplication.class)
@Transactional
class JSyncUpdateTest {

    @Autowired
    private JSyncUpdate syncUpdate;
    @Autowired
    private GoodsMapper goodsMapper;

    @Test
    void execAddsTheAmountDownToZeroAndSetsTheUpdateTime() {
        // set adds the amount to the column: stock 10 + (-10) = 0 and sold 0 + 10 = 10, so both
        // guards hold and the row changes.
        boolean updated = syncUpdate.update(Goods.class).set(Goods::getStockNum, new BigDecimal(-10))
                .set(Goods::getSoldNum, new BigDecimal(10)).udateDateTime(Goods::getUpdateTime).eq(Goods::getId, 1).exec();

        Goods goods = goodsMapper.selectById(1);
        assertTrue(updated);
        assertEquals(0, goods.getStockNum());
        assertEquals(10, goods.getSoldNum());
        assertNotNull(goods.getUpdateTime());
    }

    @Test
    void execReturnsFalseAndLeavesTheRowWhenAColumnWouldGoBelowZero() {
        // 10 + (-11) = -1 fails the stock_num >= 0 guard, so no row matches, exec returns false
        // and update_time stays null.
        boolean updated = syncUpdate.update(Goods.class).set(Goods::getStockNum, new BigDecimal(-11))
                .udateDateTime(Goods::getUpdateTime).eq(Goods::getId, 1).exec();

        Goods goods = goodsMapper.selectById(1);
        assertFalse(updated);
        assertEquals(10, goods.getStockNum());
        assertNull(goods.getUpdateTime());
    }

    @Test
    void execKeepsEachValueWhenTheSameColumnIsSetAndCompared() {
        // The same column is set by -3 and compared with 10; the test expects both values to reach
        // the statement, so row 1 matches and becomes 7.
        boolean updated = syncUpdate.update(Goods.class).set(Goods::getStockNum, new BigDecimal(-3))
                .eq(Goods::getId, 1).eq(Goods::getStockNum, 10).exec();

        assertTrue(updated);
        assertEquals(7, goodsMapper.selectById(1).getStockNum());
    }

    @Test
    void getSqlJoinsTheFragmentsWithTheirParams() {
        JSyncUpdate.SqlEntity sql = syncUpdate.update(Goods.class).set(Goods::getStockNum, new BigDecimal(-3))
                .set(Goods::getSoldNum, new BigDecimal(3)).udateDateTime(Goods::getUpdateTime)
                .eq(Goods::getId, 1).eq(Goods::getName, "apple").getSql();

        // Each set column gets an added-amount assignment and a >= 0 guard, which come before the
        // eq conditions; parameters are keyed by column name plus _value.
        assertEquals("update goods set stock_num = stock_num + #{map.stock_num_value}"
                + ", sold_num = sold_num + #{map.sold_num_value}, update_time = #{map.update_time_value}"
                + " where stock_num + #{map.stock_num_value} >= 0 and sold_num + #{map.sold_num_value} >= 0"
                + " and id = #{map.id_value} and name = #{map.name_value}", sql.getSql());
        assertEquals(new BigDecimal(-3), sql.getParams().get("stock_num_value"));
        assertEquals(new BigDecimal(3), sql.getParams().get("sold_num_value"));
        assertEquals(1, sql.getParams().get("id_value"));
        assertEquals("apple", sql.getParams().get("name_value"));
        // The time is taken when the statement is built, so only its presence is checked.
        assertNotNull(sql.getParams().get("update_time_value"));
    }
}
