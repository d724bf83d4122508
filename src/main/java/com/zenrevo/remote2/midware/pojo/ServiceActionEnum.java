/*
 * Each constant carries a fixed string, and toString returns that string instead of the constant's
 * name. For example, DBSCOMMENT gives Service/DoubanComment.
 */
package com.zenrevo.remote2.midware.pojo;

public enum ServiceActionEnum
{
	CASTDETAIL("castdetail"), BDTIEBAH5("baidutieba"), HUMIDITY("humidity"), DOUBANH5("doubanmovie"), STILLS("stills"), TIEBA(
			"tieba"), RECOMAND("api/mobile/position"), DBSCOMMENT("Service/DoubanComment"), DBLCOMMENT("Service/DoubanReview");

	private String name;

	private ServiceActionEnum(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
