package com.jl;

import java.util.Collection;

/**
 * @Description 空值检查
 */
public class JEmpty {

    /**
     * True when the collection holds at least one element.
     */
    public static boolean check(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection != null && !collection.isEmpty();
    }
}
