/*
 * Lowercase string keys for five products; all are public static final, so the class is never
 * instantiated to use them.
 */
package com.zenrevo.common.conn;

/**
 * Holds constants for product codes
 */
public class ProductCodes {

    public static final String SPHINX = "sphinx";
    public static final String PHOEBUS = "phoebus";
    public static final String HELIOS = "helios";
    public static final String FORMULA = "formula";
    public static final String MONE = "mone";

}
