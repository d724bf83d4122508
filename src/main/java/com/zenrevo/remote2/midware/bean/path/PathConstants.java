/*
 * Relative request path segments, none with a leading slash, suited to appending after base
 * addresses that end in a slash; two include a Service/ prefix and so span two segments.
 */
package com.zenrevo.remote2.midware.bean.path;

/**
 * Request path segments.
 */
public final class PathConstants {
    public static final String CAST_DETAIL_PATH = "castdetail";


    public static final String STILLS_PATH = "stills";


    public static final String BAIDU_TIEBA_PATH = "baidutieba";


    public static final String DOUBAN_MOVIE_PATH = "doubanmovie";

    public static final String TIEBA_PATH = "tieba";

    public static final String DOUBAN_COMMENT_PATH = "Service/DoubanComment";

    public static final String DOUBAN_REVIEW_PATH = "Service/DoubanReview";


    public static final String MOBILE_POSITION_PATH = "api/mobile/position";


    /**
     * Private constructor blocks instantiation; the class only carries constants.
     */
    private PathConstants() {

    }


}
