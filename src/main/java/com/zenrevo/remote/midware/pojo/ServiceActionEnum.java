/*
 * Names remote service actions. toString yields the raw string, either a plain word or a
 * slash-separated path, so a constant can be appended directly wherever a request string is built.
 */
package com.zenrevo.remote.midware.pojo;

public enum ServiceActionEnum {
    CASTDETAIL ("castdetail"),
    BDTIEBAH5 ("baidutieba"),
    HUMIDITY ("humidity"),
    DOUBANH5 ("doubanmovie"),
    STILLS ("stills"), //电影图集接口
    TIEBA("tieba"), //电影吧接口
    RECOMAND("api/mobile/position"),
    DBSCOMMENT("Service/DoubanComment"),//豆瓣-短评
    DBLCOMMENT("Service/DoubanReview");//豆瓣-影评

    private String name;


    private ServiceActionEnum(String name){
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
