/*
 * Builds a MyBatis-Plus QueryWrapper from a parameter object. Each non-null, non-blank property
 * becomes a condition, using the default operator picked by the factory method. Properties given
 * through eq, lt, in and the other chained calls keep their own operator and value, and are left
 * out of the default pass. lambdaWrapper and joinLambdaWrapper apply the default conditions first
 * and the explicit ones after, turning camelCase names into snake_case columns. When a result
 * class is given, default conditions are limited to properties that the result class also has.
 */
package com.jl.utils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.jl.JLambda.JFunction;
import com.jl.JReflect.PropertyReflect;
import com.jl.JTuple.Tuple3;

import icu.mhb.mybatisplus.plugln.core.JoinLambdaWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jl.JLambda.getProperty;

/**
 * @Description mybatis plus 查询工具，可以省去部分繁琐重复步骤
 */
public class JMybatisPlusQuery {

    /**
     * Operator codes stored in each (property, operator, value) triple, which arithmetic matches
     * to a QueryWrapper method.
     */
    public static final String EQ = "eq";
    public static final String LT = "lt";
    public static final String GT = "gt";
    public static final String LE = "le";
    public static final String GE = "ge";
    public static final String LIKE = "like";

    public static final String NE = "ne";
    public static final String IN = "in";
    public static final String NOT_IN = "notIn";

    /*
    * 本类默认场景，查询对应实体一样， 不需设置 resultClass
    * */
    public <T> QueryWrapperOper<T> queryWrapper (T paramEntity){
        // Same as eqWrapper(T): the default operator is equality, and the entity's own class
        // serves as the result type.
        return new QueryWrapperOper<T>(paramEntity , EQ);
    }
    public <T> QueryWrapperOper<T> queryWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, EQ);
    }

    /*
    * mybatis-plus 默认值===========================
    * 有特殊情况可以设置 resultClass
    * */
    public <T> QueryWrapperOper<T> eqWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , EQ);
    }
    public <T> QueryWrapperOper<T> eqWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, EQ);
    }
    public <T> QueryWrapperOper<T> ltWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , LT);
    }
    public <T> QueryWrapperOper<T> ltWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, LT);
    }
    public <T> QueryWrapperOper<T> gtWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , GT);
    }
    public <T> QueryWrapperOper<T> gtWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, GT);
    }
    public <T> QueryWrapperOper<T> leWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , LE);
    }
    public <T> QueryWrapperOper<T> leWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, LE);
    }
    public <T> QueryWrapperOper<T> geWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , GE);
    }
    public <T> QueryWrapperOper<T> geWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, GE);
    }
    public <T> QueryWrapperOper<T> likeWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , LIKE);
    }
    public <T> QueryWrapperOper<T> likeWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, LIKE);
    }
    public <T> QueryWrapperOper<T> neWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , NE);
    }
    public <T> QueryWrapperOper<T> neWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, NE);
    }
    public <T> QueryWrapperOper<T> inWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , IN);
    }
    public <T> QueryWrapperOper<T> inWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, IN);
    }
    public <T> QueryWrapperOper<T> notInWrapper (T paramEntity){
        return new QueryWrapperOper<T>(paramEntity , NOT_IN);
    }
    public <T> QueryWrapperOper<T> notInWrapper (Object paramEntity, Class<T> resultClass){
        return new QueryWrapperOper<T>(paramEntity, resultClass, NOT_IN);
    }

    public static class QueryWrapperOper<T> {

        /**
         * Matches each uppercase letter, and is used by humpToLine to insert underscores.
         */
        private Pattern humpPattern = Pattern.compile("[A-Z]");

        /*非默认的*/
        private List<String> notDefaultProperty = new ArrayList<>();
        /*给不同属性，穿不同的条件*/
        private List<Tuple3<String, String, Object>> arithmetics = new ArrayList<>();
        /**
         * Operator code applied to every property that was not set explicitly.
         */
        private String defaults;
        private Object paramEntity;
        /**
         * Null when the one-argument constructor was used. The terminal methods then fall back to
         * the parameter object itself.
         */
        private Class<T> resultClass;

        public QueryWrapperOper(Object paramEntity , String defaults) {
            this.paramEntity = paramEntity;
            this.defaults = defaults;
        }

        public QueryWrapperOper(Object paramEntity, Class<T> resultClass, String defaults) {
            this.paramEntity = paramEntity;
            this.resultClass = resultClass;
            this.defaults = defaults;
        }

        /**
         * Example: a likeWrapper on an object with name "ab" and age null yields only like("name",
         * "ab"). The age triple is built here but skipped by paramCheck.
         */
        private QueryWrapper<T> defaults(Object paramEntity){
            QueryWrapper<T> queryWrapper = new QueryWrapper<T>();
            //查询参数收集
            List<Tuple3<String, Object, Class<?>>> tuple3s = PropertyReflect.getProperty(paramEntity);
            List<Tuple3<String, String, Object>> defaultArithmetics = new ArrayList<>();
            for (Tuple3<String, Object, Class<?>> tuple3 : tuple3s) {
                /*在自定义参数集合中跳过*/
                if(notDefaultProperty.contains(tuple3.getV1())){
                    continue;
                }
                defaultArithmetics.add(new Tuple3<String, String, Object>(tuple3.getV1(), defaults, tuple3.getV2()));
            }
            //使用公发
            arithmetic(queryWrapper, defaultArithmetics);
            return queryWrapper;
        }

        private QueryWrapper<T> defaults(Object paramEntity, Class<T> resultClass){
            QueryWrapper<T> queryWrapper = new QueryWrapper<T>();
            //查询参数收集
            List<Tuple3<String, Object, Class<?>>> tuple3s = PropertyReflect.getProperty(paramEntity);
            //查询结果收集
            List<Tuple3<String, Object, Class<?>>> tuple3sr = PropertyReflect.getProperty(resultClass);
            List<Tuple3<String, String, Object>> defaultArithmetics = new ArrayList<>();
            for (Tuple3<String, Object, Class<?>> tuple3 : tuple3s) {
                String property = tuple3.getV1();
                Object value = tuple3.getV2();
                /*在自定义参数集合中跳过*/
                if(notDefaultProperty.contains(property)){
                    continue;
                }
                /*只保留结果类中也存在的属性*/
                for (Tuple3<String, Object, Class<?>> tuple3r : tuple3sr) {
                    if(property.equals(tuple3r.getV1())){
                        defaultArithmetics.add(new Tuple3<String, String, Object>(property, defaults, value));
                        break;
                    }
                }
            }
            //使用公发
            arithmetic(queryWrapper, defaultArithmetics);
            return queryWrapper;
        }

        /**
         * Records the triple and marks the property as non-default. Setting the same property
         * twice adds two conditions, because arithmetics is a list.
         */
        private void set(JFunction<T,?> jlFunction, Object value, String way){
            String property = getProperty(jlFunction);
            arithmetics.add(new Tuple3<String, String, Object>(property, way, value));
            //这里不是默认值
            notDefaultProperty.add(property);
        }

        public QueryWrapperOper<T> eq(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, EQ);
            return this;
        }
        public QueryWrapperOper<T> eq(JFunction<T,?> jlFunction){
            // Reads the property with the lambda's name from the parameter object, and uses that
            // value as if it had been passed explicitly.
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            eq(jlFunction, tuple3.getV2());
            return this;
        }

        public QueryWrapperOper<T> lt(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, LT);
            return this;
        }
        public QueryWrapperOper<T> lt(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            lt(jlFunction, tuple3.getV2());
            return this;
        }
        public QueryWrapperOper<T> gt(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, GT);
            return this;
        }
        public QueryWrapperOper<T> gt(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            gt(jlFunction, tuple3.getV2());
            return this;
        }
        public QueryWrapperOper<T> le(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, LE);
            return this;
        }
        public QueryWrapperOper<T> le(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            le(jlFunction, tuple3.getV2());
            return this;
        }
        public QueryWrapperOper<T> ge(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, GE);
            return this;
        }
        public QueryWrapperOper<T> ge(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            ge(jlFunction, tuple3.getV2());
            return this;
        }
        public QueryWrapperOper<T> like(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, LIKE);
            return this;
        }
        public QueryWrapperOper<T> like(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            like(jlFunction, tuple3.getV2());
            return this;
        }
        public QueryWrapperOper<T> ne(JFunction<T,?> jlFunction, Object value){
            set(jlFunction, value, NE);
            return this;
        }
        public QueryWrapperOper<T> ne(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            ne(jlFunction, tuple3.getV2());
            return this;
        }
        public QueryWrapperOper<T> in(JFunction<T,?> jlFunction, List<?> value){
            set(jlFunction, value, IN);
            return this;
        }
        public QueryWrapperOper<T> in(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            // A null value adds nothing, and the property still goes through the default pass. A
            // non-null value must be a List, since it is cast.
            if (tuple3.getV2() != null) {
                in(jlFunction, (List<?>) tuple3.getV2());
            }
            return this;
        }
        public QueryWrapperOper<T> notIn(JFunction<T,?> jlFunction, List<?> value){
            set(jlFunction, value, NOT_IN);
            return this;
        }
        public QueryWrapperOper<T> notIn(JFunction<T,?> jlFunction){
            Tuple3<String, Object, Class<?>> tuple3 = PropertyReflect.getProperty(paramEntity, getProperty(jlFunction));
            if (tuple3.getV2() != null) {
                notIn(jlFunction, (List<?>) tuple3.getV2());
            }
            return this;
        }

        /*收尾函数======================================*/
        public LambdaQueryWrapper<T> lambdaWrapper(){
            // Default conditions are built first and explicit ones are appended after them. All
            // conditions on one QueryWrapper are joined with AND.
            QueryWrapper<T> queryWrapper = resultClass == null
                    ? defaults(paramEntity) : defaults(paramEntity, resultClass);
            queryWrapper = arithmetic(queryWrapper, arithmetics);
            return queryWrapper.lambda();
        }
        public JoinLambdaWrapper<T> joinLambdaWrapper(){
            Class<T> tClass;
            QueryWrapper<T> queryWrapper;
            if(resultClass == null){
                // Without a result class, the runtime class of the parameter object becomes the
                // wrapper's entity class.
                tClass = (Class<T>) paramEntity.getClass();
                queryWrapper = defaults(paramEntity);
            } else{
                tClass = resultClass;
                queryWrapper = defaults(paramEntity, resultClass);
            }
            queryWrapper = arithmetic(queryWrapper, arithmetics);
            // The finished QueryWrapper is handed to a JoinLambdaWrapper built for the chosen
            // class.
            return new JoinLambdaWrapper<T>(tClass)
                    .changeQueryWrapper(queryWrapper);
        }
        /*内部工具函数===================================*/
        private QueryWrapper<T> arithmetic(QueryWrapper<T> queryWrapper, List<Tuple3<String, String, Object>> arithmetics){
            for (Tuple3<String,String,Object> arithmeticObj : arithmetics) {
                //多属性值应用
                String property = arithmeticObj.getV1();
                String arithmetic = arithmeticObj.getV2();
                Object value = arithmeticObj.getV3();
                //跳过 empty的值
                if(paramCheck(value)){
                    continue;
                }
                if(arithmetic.equals(EQ)){
                    queryWrapper.eq(humpToLine(property),value);
                } else if(arithmetic.equals(LT)){
                    queryWrapper.lt(humpToLine(property),value);
                } else if(arithmetic.equals(LT)){
                    queryWrapper.lt(humpToLine(property),value);
                } else if(arithmetic.equals(GT)){
                    queryWrapper.gt(humpToLine(property),value);
                } else if(arithmetic.equals(LE)){
                    queryWrapper.le(humpToLine(property),value);
                } else if(arithmetic.equals(GE)){
                    queryWrapper.ge(humpToLine(property),value);
                } else if(arithmetic.equals(LIKE)){
                    queryWrapper.like(humpToLine(property),value);
                } else if(arithmetic.equals(NE)){
                    queryWrapper.ne(humpToLine(property),value);
                } else if(arithmetic.equals(IN)){
                    // IN and NOT_IN act only on List values. An empty list is skipped, so it adds
                    // no condition rather than an empty IN list.
                    if(value instanceof List){
                        List<?> list = (List<?>) value;
                        if(list.size() == 0){
                            continue;
                        }
                        queryWrapper.in(humpToLine(property),list);
                    }
                } else if(arithmetic.equals(NOT_IN)){
                    if(value instanceof List){
                        List<?> list = (List<?>) value;
                        if(list.size() == 0){
                            continue;
                        }
                        queryWrapper.notIn(humpToLine(property),list);
                    }
                }
            }
            return queryWrapper;
        }

        /**
         * Example: "createTime" becomes "create_time". An uppercase first letter also gets a
         * leading underscore, so "Name" becomes "_name".
         */
        private String humpToLine(String str) {
            Matcher matcher = humpPattern.matcher(str);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(sb, "_" + matcher.group(0).toLowerCase());
            }
            matcher.appendTail(sb);
            return sb.toString();
        }

        // 参数检查
        private boolean paramCheck(Object value){
            // 空对象
            if(value == null){
                // True means skip this value. Strings made only of whitespace count as empty,
                // while zero and empty collections pass this check.
                return true;
            }
            // 空字符串
            if(value instanceof String && "".equals(value.toString().trim())){
                return true;
            }
            return false;
        }
    }


}
