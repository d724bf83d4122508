/*
 * Integer message type codes held as interface constants, implicitly public static final, so
 * references compile to the literal values; the numbering has gaps.
 */
package com.zenrevo.remote2.midware;

public interface RemoteMessageType {

    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_11 = 11;
    int TYPE_12 = 12;
    int TYPE_31 = 31;
    int TYPE_32 = 32;
    int TYPE_33 = 33;
    int TYPE_40 = 40;
    int TYPE_50 = 50;
    int TYPE_60 = 60;
    int TYPE_61 = 61;
    int TYPE_62 = 62;
    int TYPE_63 = 63;
    int TYPE_64 = 64;
    int TYPE_65 = 65;
    int TYPE_66 = 66;
}
