package com.zenrevo.remote.base.fm;

public final class MathUtils {
    private MathUtils() {
    }

    /**
     * a / b rounded up; b must not be 0.
     */
    public static int ceilDivide(int a, int b) {
        return a / b + (a % b > 0 ? 1 : 0);
    }
}
