/*
 * Defines three int constants holding the single-bit values 1, 2 and 4.
 */
package com.zenrevo.common.conn.adapter;

public class DeviceFlags
{
  public static final int FLAG_1 = 1;
  public static final int FLAG_2 = 2;
  public static final int FLAG_4 = 4;
}
