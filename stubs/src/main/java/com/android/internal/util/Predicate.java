/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 1.3.0 uses
 * and newer Android versions (and android-all 15) no longer have.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
