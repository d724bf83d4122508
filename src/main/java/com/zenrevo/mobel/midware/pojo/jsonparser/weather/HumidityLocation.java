/*
 * Holds only the area code, with a getter and no setter.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser.weather;

/**
 * @Description: 位置: the area code the weather query takes
 */
public class HumidityLocation {
	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}
}
