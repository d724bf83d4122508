/*
 * Collects relative path strings as constants; none starts with a slash, so each can follow a base
 * that ends in '/'.
 */
package com.zenrevo.remote.midware.bean.detail;

public final class DetailPaths {
    /**
     * The private constructor blocks instantiation; only the constants are used.
     */
    private DetailPaths(){}

    public static final String castDetail = "castdetail";
    public static final String baiduTieba = "baidutieba";
    public static final String doubanMovie = "doubanmovie";
    public static final String stills = "stills";
    public static final String tieba = "tieba";

    public static final String mobilePositionPath = "api/mobile/position";

    public static final String doubanCommentPath = "Service/DoubanComment";
    public static final String doubanReviewPath = "Service/DoubanReview";
}
