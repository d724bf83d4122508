/*
 * Each backend action constant carries the text that toString returns, so string concatenation
 * with a constant yields that text; for example RECOMAND becomes api/mobile/position.
 */
package com.zenrevo.mobel.midware.pojo;

/**后台包含的数据常量
 */
public enum ServiceActionEnum {
	
	CASTDETAIL("castdetail"),
	
	BDTIEBAH5("baidutieba"),
	
	HUMIDITY("humidity"),
	
	DOUBANH5("doubanmovie"),
	
	STILLS("stills"),
	
	//百度贴吧
	TIEBA("tieba"),
	
	//荐片接口
	RECOMAND("api/mobile/position"),
	
	//影评
	DBSCOMMENT("Service/DoubanComment"),
	
	//影评
	DBLCOMMENT("Service/DoubanReview");
	
	private String name;
	
	
	private ServiceActionEnum(String name){
		this.name = name;
	}
	
	/**
	 * Only toString is overridden, so name() and valueOf still use identifiers such as DBSCOMMENT.
	 */
	public String toString(){
		return this.name;
	}
}
