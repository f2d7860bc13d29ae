/*
 * Checks JMybatisPlusQuery's wrappers on the four goods rows by comparing the sorted ids or names
 * of the matches. Each test builds a wrapper from a parameter object, may override or add
 * conditions, and runs it through GoodsMapper. The stored rows are 1 apple, 2 pear with stock 4, 3
 * melon with stock 8 and 4 plum.
 */
package com.jl.utils;

import com.jl.example.ExampleApplication;
import com.jl.example.Goods;
import com.jl.example.GoodsMapper;
import com.jl.example.GoodsResult;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(classes = ExampleApplication.class)
class JMybatisPlusQueryTest {

    /** A parameter entity with a field that table goods lacks. */
    static class NameQuery {
        /**
         * sort has no column in goods; the name plum matches only row 4.
         */
        String name = "plum";
        String sort = "desc";
    }

    @Autowired
    private GoodsMapper goodsMapper;
    private final JMybatisPlusQuery query = new JMybatisPlusQuery();

    private static Goods param(Integer id, String name, Integer stockNum) {
        Goods goods = new Goods();
        goods.setId(id);
        goods.setName(name);
        goods.setStockNum(stockNum);
        return goods;
    }

    /**
     * Sorting makes each comparison independent of the order the rows come back in.
     */
    private List<Integer> ids(List<Goods> goods) {
        return goods.stream().map(Goods::getId).sorted().collect(Collectors.toList());
    }

    @Test
    void theWrappersOperatorAppliesToEveryFieldAndNullOrBlankFieldsAddNothing() {
        // geWrapper compares each non-null field with >=, so id >= 2 and stock_num >= 8 leave rows
        // 3 and 4. A blank name adds no condition, so only stock_num = 4 holds, which is row 2.
        assertEquals(Arrays.asList(3, 4), ids(goodsMapper.selectList(query.geWrapper(param(2, null, 8)).lambdaWrapper())));
        assertEquals(Arrays.asList(2), ids(goodsMapper.selectList(query.eqWrapper(param(null, "  ", 4)).lambdaWrapper())));
    }

    @Test
    void anExplicitConditionReplacesThatFieldsDefault() {
        // ge on stockNum replaces its like and uses the parameter's value 5; name still uses like
        // %e%.
        assertEquals(Arrays.asList(1, 3), ids(goodsMapper.selectList(
                query.likeWrapper(param(null, "e", 5)).ge(Goods::getStockNum).lambdaWrapper())));
    }

    @Test
    void theResultClassFormDropsFieldsTheResultClassLacks() {
        // With Goods.class as the result class, sort is dropped and only name = plum is applied.
        assertEquals(Arrays.asList(4), ids(goodsMapper.selectList(query.eqWrapper(new NameQuery(), Goods.class).lambdaWrapper())));
    }

    @Test
    void inAndNotInWithAnEmptyListAddNothing() {
        // Every field of new Goods() is null, so the wrapper starts empty. An empty in adds
        // nothing, and notIn 1, 2 leaves rows 3 and 4. An empty notIn also adds nothing, so all
        // four rows come back.
        assertEquals(Arrays.asList(3, 4), ids(goodsMapper.selectList(query.eqWrapper(new Goods())
                .in(Goods::getId, Collections.emptyList()).notIn(Goods::getId, Arrays.asList(1, 2)).lambdaWrapper())));
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(goodsMapper.selectList(query.eqWrapper(new Goods())
                .notIn(Goods::getId, Collections.emptyList()).lambdaWrapper())));
    }

    @Test
    void joinLambdaWrapperSelectsTheMatchingRowsIntoTheResultClass() {
        List<GoodsResult> goods = goodsMapper.joinSelectList(
                query.likeWrapper(param(null, "e", 5)).ge(Goods::getStockNum).joinLambdaWrapper(), GoodsResult.class);

        // The join wrapper selects into GoodsResult, so names are compared.
        assertEquals(Arrays.asList("apple", "melon"), goods.stream().map(GoodsResult::getName).sorted().collect(Collectors.toList()));
    }
}
