/*
 * Builds and runs an UPDATE that adds signed amounts to numeric columns only when no column would
 * drop below zero. The chain runs update, Set.set, then SetWhere.set or udateDateTime, then eq,
 * then Where.eq, and ends at getSql or exec. Each step appends text to the SET or WHERE string.
 * Every value goes into one parameter map, and only a "#{map.key}" placeholder is written into the
 * SQL. exec hands the text and the map to the static MyBatis mapper, which Spring injects when the
 * JSyncUpdate bean is created.
 */
package com.jl.dbmapper;

import com.baomidou.mybatisplus.annotation.TableName;
import com.jl.JLambda;
import com.jl.JStringTools;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 同步更新sql工具
 */
@Component
public class JSyncUpdate {

    /**
     * Static so that the nested static Where can reach it in exec. It is filled only through the
     * private setter below, so exec depends on the JSyncUpdate bean having been created first.
     */
    private static Util.Mapper mapper;
    
    @Autowired(required = false)
    private void setBaseMapper(Util.Mapper mapper) {
        JSyncUpdate.mapper = mapper;
    }

    public Set update(Class<?> entity) {
        String tab = entity.getAnnotation(TableName.class).value();
        return new Set("update "+tab);
    }

    public static class Set {

        private String update;
        private String set;
        private String where;
        /**
         * One map per update chain, passed by reference into each SetWhere and Where built from
         * this Set. getMapProperty fills it, and exec binds it.
         */
        private Map<String, Object> map = new HashMap<>();

        public Set(String update) {
            this.update = update;
        }

        /**
         *
         * @param jlFunction            对象属性 lambda ，数据库字段就是驼峰都为小写转为下划
         * @param value                 设置成的值
         * @return
         * @param <T>
         */
        public <T> SetWhere set(JLambda.JFunction<T,?> jlFunction, BigDecimal value) {
            // Example: set(Goods::getStockNum, new BigDecimal("-2")) on "update goods" gives " set
            // stock_num = stock_num + #{map.stock_num_value}" and " where stock_num +
            // #{map.stock_num_value} >= 0". A decrement that would take stock below zero therefore
            // matches no row.
            String property = JStringTools.humpToLine(JLambda.getProperty(jlFunction));
            String mapPropertyValue = Util.getMapProperty(map, property, value);
            set = String.format(" set %s = %s + %s",property,property,mapPropertyValue);
            where = String.format(" where %s + %s >= 0",property,mapPropertyValue);
            return new SetWhere(update,set,where,map);
        }
    }

    public static class SetWhere {

        private String update;
        private String set;
        private String where;
        private Map<String,Object> map;

        public SetWhere(String update, String set, String where, Map<String, Object> map) {
            this.update = update;
            this.set = set;
            this.where = where;
            this.map = map;
        }

        /**
         *
         * @param jlFunction            对象属性 lambda ，数据库字段就是驼峰都为小写转为下划
         * @param value                 设置成的值
         * @return
         * @param <T>
         */
        public <T> SetWhere set(JLambda.JFunction<T,?> jlFunction, BigDecimal value) {
            String property = JStringTools.humpToLine(JLambda.getProperty(jlFunction));
            String mapPropertyValue = Util.getMapProperty(map, property, value);
            // Each extra column adds to both clauses, so the row is updated only if every adjusted
            // column stays at zero or above.
            set += String.format(", %s = %s + %s",property,property,mapPropertyValue);
            where += String.format(" and %s + %s >= 0",property,mapPropertyValue);
            return this;
        }

        /**
         * 自动更新时间
         */
        public <T> SetWhere udateDateTime(JLambda.JFunction<T,?> jlFunction) {
            String property = JStringTools.humpToLine(JLambda.getProperty(jlFunction));
            // The time is taken now, when the chain is built, and bound as a value. No WHERE guard
            // is added for this column.
            String mapPropertyValue = Util.getMapProperty(map, property, LocalDateTime.now());
            set += String.format(", %s = %s",property,mapPropertyValue);
            return this;
        }

        public <T> Where eq(JLambda.JFunction<T,?> jlFunction, Object propertyValue){
            String property = JStringTools.humpToLine(JLambda.getProperty(jlFunction));
            // WHERE already holds the guard written by set, so the equality is joined with " and
            // ". The returned Where allows only more equalities, getSql or exec.
            String mapPropertyValue = Util.getMapProperty(map, property, propertyValue);
            where += String.format(" and %s = %s",property,mapPropertyValue);
            return new Where(update,set,where,map);
        }
    }

    public static class Where {

        private String update;
        private String set;
        private String where;
        private Map<String,Object> map;

        public Where(String update, String set, String where, Map<String, Object> map) {
            this.update = update;
            this.set = set;
            this.where = where;
            this.map = map;
        }

        public <T,R> Where eq(JLambda.JFunction<T, R> jlFunction, R value){
            String property = JStringTools.humpToLine(JLambda.getProperty(jlFunction));
            // The value is bound through the shared map. Repeating a column here gets a suffixed
            // key, so both values stay distinct.
            String mapPropertyValue = Util.getMapProperty(map, property, value);
            where += String.format(" and %s = %s",property,mapPropertyValue);
            return this;
        }

        public SqlEntity getSql(){
            // The fragments are joined with no separator, because each one already begins with a
            // space.
            String sql = update+set+where;
            return new SqlEntity().setSql(sql).setParams(map);
        }

        /**
         * 条件全部满足更新起作用
         * @return
         */
        public boolean exec(){
            // Returns true only when at least one row met every guard and every equality. Zero
            // rows means a guard failed or no row matched.
            int exec = mapper.exec(getSql().getSql(), map);
            return exec > 0;
        }
    }

    public static class Util {

        /**
         * Stores the value under "<column>_value" and returns its placeholder, for example
         * "#{map.stock_num_value}"; a column that already has a value gets the map's size appended,
         * so each fragment keeps its own value.
         */
        public static String getMapProperty(Map<String, Object> map, String property, Object value){
            String mapKey = property+"_value";
            // Example: after "stock_num_value" is stored, a second value for stock_num with a map
            // size of 1 is stored under "stock_num_value1".
            if (map.containsKey(mapKey)) mapKey += map.size();
            map.put(mapKey,value);
            return String.format("#{map.%s}",mapKey);
        }

        public interface Mapper {

            /**
             * ${sql} pastes the built text into the statement. The #{map.…} placeholders in that
             * text then bind to entries of the map parameter.
             */
            @Update("${sql}")
            int exec(@Param("sql") String sql, @Param("map") Map<String, Object> map);
        }

    }

    @Data
    @Accessors(chain = true)
    public static class SqlEntity {

        private String sql;
        private Map<String,Object> params;
    }
}
