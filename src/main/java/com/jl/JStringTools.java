package com.jl;

/**
 * @Description 字符串工具
 */
public class JStringTools {

    /**
     * camelCase to an underscore column name, for example "stockNum" becomes "stock_num".
     */
    public static String humpToLine(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            // Only ASCII capitals are split, and a leading capital gives a leading underscore:
            // "Name" becomes "_name".
            if (c >= 'A' && c <= 'Z') {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
