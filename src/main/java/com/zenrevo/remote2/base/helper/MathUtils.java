/*
 * Integer division rounded up: divideCeil(7, 2) gives 3, plus 1 for the remainder, so 4.
 */
package com.zenrevo.remote2.base.helper;

final public class MathUtils {
    private MathUtils() {}

    /**
     * a/b 向上取整
     */
    public static int divideCeil(int a, int b) {
        int value = a / b;
        value += a % b > 0 ? 1 : 0;
        return value;
    }
}
