package com.jl;

import com.jl.JTuple.Tuple3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 反射工具
 */
public class JReflect {

    public static class PropertyReflect {

        /**
         * The object's instance fields, its own and inherited, as (name, value, type).
         */
        public static List<Tuple3<String, Object, Class<?>>> getProperty(Object object) {
            // object must not be null; the values are read from this instance.
            return properties(object.getClass(), object);
        }

        /**
         * The instance fields of the class, with null values.
         */
        public static List<Tuple3<String, Object, Class<?>>> getProperty(Class<?> clazz) {
            return properties(clazz, null);
        }

        /**
         * The field of that name; where the object has none, a tuple with a null value.
         */
        public static Tuple3<String, Object, Class<?>> getProperty(Object object, String name) {
            // Each call reflects the whole hierarchy again. When a subclass and a superclass
            // declare the same name, the subclass field is found first.
            for (Tuple3<String, Object, Class<?>> tuple3 : getProperty(object)) {
                if (tuple3.getV1().equals(name)) {
                    return tuple3;
                }
            }
            // This tuple has a null type as well as a null value. A real field always has a type,
            // so the type tells the two apart.
            return new Tuple3<String, Object, Class<?>>(name, null, null);
        }

        private static List<Tuple3<String, Object, Class<?>>> properties(Class<?> clazz, Object object) {
            List<Tuple3<String, Object, Class<?>>> tuple3s = new ArrayList<>();
            // Stops before Object; an interface's superclass is null, which also ends the loop.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // static and compiler-made fields are no columns
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    tuple3s.add(new Tuple3<String, Object, Class<?>>(field.getName(), value(field, object), field.getType()));
                }
            }
            return tuple3s;
        }

        private static Object value(Field field, Object object) {
            if (object == null) {
                return null;
            }
            try {
                // Lets private fields be read; for a class in an unopened module this throws
                // InaccessibleObjectException instead.
                field.setAccessible(true);
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
