/*
 * Three values of any types, set once by the constructor and read through getters.
 */
package com.jl;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * @Description 元组
 */
public class JTuple {

    @Getter
    @AllArgsConstructor
    public static class Tuple3<V1, V2, V3> {

        private V1 v1;
        private V2 v2;
        private V3 v3;
    }
}
