/*
 * Builds the API and stream URLs by plain string concatenation. Public constants serve QingtingApi
 * for the token request and the two fixed category endpoints. The builder methods take arguments
 * that already start with "/" and place them between path segments, and paged endpoints end in a
 * fixed page size. The play and cache methods point at separate stream hosts and attach the device
 * serial as a query parameter. Nothing is encoded, so arguments must already be URL-safe.
 */
package com.zenrevo.remote.fm.qingting;

import com.zenrevo.remote.midware.util.DeviceInfo2;

/**
 * Construct the url according to the information of request
 *
 */

public class QingtingUrls {
    /**
     * Two base forms: the one with a trailing slash is for paths written without a leading slash,
     * and the other is for paths that start with "/".
     */
    public static final String API_BASE_URL_SLASH = "http://api.open.qingting.fm/";
    public static final String API_BASE_URL = "http://api.open.qingting.fm";
    /**
     * Used both in every paged URL suffix and by PropertyListFragment to turn a total into a page
     * count, so changing it changes both.
     */
    public static final int PAGE_SIZE = 30;
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String CLIENT_ID_VALUE = "YOUR_CLIENT_ID";
    public static final String PARAM_CLIENT_SECRET = "client_secret";
    public static final String CLIENT_SECRET_VALUE = "YOUR_CLIENT_SECRET";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_GRANT_TYPE = "grant_type";
    public static final String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";
    public static final String ACCESS_TOKEN_URL = API_BASE_URL + "/access";
    public static final String CATEGORIES_URL = API_BASE_URL_SLASH + "v6/media/categories";
    /**
     * Ends in the same category id that the fragments pass as "5" to PropertyListFragment.
     */
    public static final String LIVE_CATEGORIES_URL = API_BASE_URL_SLASH + "v6/media/categories/5";
    private static final String ON_DEMAND_BASE_URL = "http://od.qingting.fm";
    private static final String LIVE_BASE_URL = "http://open.ls.qingting.fm";

    private static final String PATH_ACCESS = "/access";
    private static final String PATH_MEDIA = "/v6/media";
    private static final String PATH_CATEGORIES = "/categories";
    private static final String PATH_LIVE_CATEGORY_ID = "/5";
    private static final String PATH_CHANNELS_ORDER = "/channels/order/0";
    private static final String PATH_CURPAGE = "/curpage";
    private static final String PATH_ATTR = "/attr";
    private static final String PATH_RECOMMENDS = "/recommends";
    private static final String PATH_GUIDES_SECTION = "/guides/section";
    private static final String PATH_CHANNEL_ON_DEMANDS = "/channelondemands";
    private static final String PATH_PROGRAMS = "/programs";
    private static final String PATH_CHANNEL_LIVES = "/channellives";
    private static final String PATH_DAY = "/day";
    private static final String PATH_NOW_PLAYING = "/nowplaying";
    private static final String PATH_BILLBOARDS = "/billboards";
    private static final String PATH_PROGRAM_ON_DEMANDS = "/programondemands";
    /**
     * Evaluates to "/pagesize/30".
     */
    private static final String PAGE_SIZE_SUFFIX = "/pagesize/" + String.valueOf(PAGE_SIZE);
    private static final String PATH_SEARCH = "/search";
    private static final String PATH_TYPE = "/type";
    private static final String PATH_LIVE = "/live";
    private static final String EXT_M3U8 = ".m3u8";
    private static final String DEVICE_ID_KEY = "deviceid";
    private static final String PATH_CACHE = "/cache";
    private static final String PARAM_START = "start";
    private static final String PARAM_END = "end";

    public QingtingUrls(){

    }

    public String getChannelsUrl(String categoryId, String page){
        // Example: getChannelsUrl("/5", "/2") gives CATEGORIES_URL followed by
        // "/5/channels/order/0/curpage/2/pagesize/30".
        return CATEGORIES_URL + categoryId + PATH_CHANNELS_ORDER + PATH_CURPAGE + page+PAGE_SIZE_SUFFIX;
    }

    public String getChannelsByAttrUrl(String categoryId, String attrId, String page){
        // The attribute segment sits between the order and page segments. For example, ("/5",
        // "/7", "/1") ends in "/5/channels/order/0/attr/7/curpage/1/pagesize/30".
        return CATEGORIES_URL + categoryId + PATH_CHANNELS_ORDER +
                PATH_ATTR +attrId+
                PATH_CURPAGE + page+PAGE_SIZE_SUFFIX;
    }

    public String getGuidesUrl(String id){
        return API_BASE_URL_SLASH + "v6/media/recommends/guides/section" + id;
    }

    public String getChannelOnDemandUrl(String id){
        return API_BASE_URL_SLASH + "v6/media/channelondemands" + id;
    }

    public String getChannelOnDemandProgramsUrl(String id, String page){
        // The page segment follows "/programs/curpage", so an id "/9" with page "/1" ends in
        // "/channelondemands/9/programs/curpage/1/pagesize/30".
        return API_BASE_URL_SLASH + "v6/media/channelondemands" + id +
                "/programs"+PATH_CURPAGE
                +page
                +PAGE_SIZE_SUFFIX;
    }

    public String getProgramUrl(String id){
        return API_BASE_URL_SLASH + "v6/media/programs" + id;
    }

    public String getChannelLiveUrl(String id){
        return API_BASE_URL_SLASH + "v6/media/channellives" + id;
    }

    public String getChannelLiveProgramsUrl(String channelId, String day){
        // The day argument becomes the last segment after "/programs/day".
        return API_BASE_URL_SLASH + "v6/media/channellives" + channelId + PATH_PROGRAMS + PATH_DAY + day;
    }

    public String getNowPlayingUrl(String day){
        return API_BASE_URL_SLASH + "v6/media/recommends/nowplaying" + PATH_DAY + day;
    }

    public String getOnDemandPlayUrl(String id){
        // Unlike the API builders, this method adds the slash itself, because the id arrives
        // without a prefix.
        return  ON_DEMAND_BASE_URL + "/" + id + "?" + DEVICE_ID_KEY + "=" + DeviceInfo2.getSerial();
    }

    public String getLivePlayUrl(String id){
        // The id becomes the file name: ".m3u8" is appended to it before the device serial query.
        return  LIVE_BASE_URL + "/live/" + id + ".m3u8?" + DEVICE_ID_KEY + "=" + DeviceInfo2.getSerial();
    }

    // the id is not part of the cache url
    public String getCacheUrl(String id, String start, String end){
        // start and end are appended as query values exactly as given.
        return  LIVE_BASE_URL + "/cache.m3u8?" + DEVICE_ID_KEY +"="+DeviceInfo2.getSerial() + "&" + PARAM_START + "=" + start + "&" + PARAM_END + "=" +end;
    }
}
