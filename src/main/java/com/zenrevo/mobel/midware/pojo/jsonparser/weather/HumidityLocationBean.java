/*
 * A wrapper that holds one HumidityLocation under the name response. The field uses the fully
 * qualified class name, and it is the same class the accessors use, since they share this package.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser.weather;

/**
 * @Description: 位置
 */
public class HumidityLocationBean {
	private com.zenrevo.mobel.midware.pojo.jsonparser.weather.HumidityLocation response;

	public HumidityLocation getResponse() {
		return response;
	}

	public void setResponse(HumidityLocation response) {
		this.response = response;
	}
	
}
