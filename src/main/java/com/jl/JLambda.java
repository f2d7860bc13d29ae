package com.jl;

import org.apache.ibatis.reflection.property.PropertyNamer;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;

/**
 * @Description lambda 工具，由 getter 方法引用取得属性名
 */
public class JLambda {

    /**
     * Serializable, so the method reference it holds can be read back.
     */
    public interface JFunction<T, R> extends Serializable {
        R apply(T t);
    }

    /**
     * The property of the getter the reference names: "getStockNum" gives "stockNum", "isOn" gives "on".
     */
    public static String getProperty(JFunction<?, ?> jlFunction) {
        try {
            // A serializable lambda gets a generated writeReplace that returns its
            // SerializedLambda; any other object has none and lands in the catch.
            Method writeReplace = jlFunction.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            SerializedLambda lambda = (SerializedLambda) writeReplace.invoke(jlFunction);
            // PropertyNamer rejects a name not starting with get, set or is, and its exception is
            // not wrapped here.
            return PropertyNamer.methodToProperty(lambda.getImplMethodName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a method reference: " + jlFunction, e);
        }
    }
}
