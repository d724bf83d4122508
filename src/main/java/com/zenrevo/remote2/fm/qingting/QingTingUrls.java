/*
 * Builds the request and playback URLs for the remote radio API by plain string concatenation. The
 * API builders take path segments that already start with a slash and append them to fixed path
 * parts. Paged URLs end with the fixed PAGE_SIZE. The play builders take bare ids and add the
 * device serial from DeviceIdHelper as a query parameter. Nothing is encoded or checked, so the
 * values passed in appear in the URL exactly as given.
 */
package com.zenrevo.remote2.fm.qingting;

import com.zenrevo.remote2.midware.device.DeviceIdHelper;

public class QingTingUrls {
    public static final String API_BASE_URL = "http://api.open.qingting.fm/";
    public static final String API_HOST = "http://api.open.qingting.fm";    //api host
    private static final String ON_DEMAND_HOST = "http://od.qingting.fm";             //点播 host
    private static final String LIVE_HOST = "http://open.ls.qingting.fm";        //直播 host
    /**
     * Page size sent in every paged URL. PropertyListFragment also divides the reported total by
     * it to count pages, so the two must agree.
     */
    public static final int PAGE_SIZE = 30;                  //albumList & channelPrograms list size 30
    public static final String CLIENT_ID_KEY = "client_id";
    /**
     * Sent together with CLIENT_SECRET and CLIENT_CREDENTIALS by QingTingApi.requestAccessToken.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String GRANT_TYPE_KEY = "grant_type";
    public static final String CLIENT_CREDENTIALS = "client_credentials";
    /**
     * Target of the token POST. The two category constants below are fetched with only the token
     * added.
     */
    public static final String ACCESS_TOKEN_URL = "http://api.open.qingting.fm/access";
    public static final String CATEGORIES_URL = "http://api.open.qingting.fm/v6/media/categories";
    public static final String LIVE_CATEGORIES_URL = "http://api.open.qingting.fm/v6/media/categories/5";

    private static final String PATH_ACCESS = "/access";             //获取访问令牌
    private static final String PATH_MEDIA = "/v6/media";
    private static final String PATH_CATEGORIES = "/categories";            //分类列表
    private static final String PATH_LIVE_CATEGORY = "/5";
    private static final String PATH_CHANNELS_ORDER = "/channels/order/0";
    private static final String PATH_CURPAGE = "/curpage";               //分页
    /**
     * Built once when the class loads, and it follows PAGE_SIZE.
     */
    private static final String PAGE_SIZE_SUFFIX = "/pagesize/" + String.valueOf(PAGE_SIZE); //分页参数
    private static final String PATH_ATTR = "/attr";                  //属性
    private static final String PATH_RECOMMENDS = "/recommends";            //推荐列表
    private static final String PATH_GUIDES_SECTION = "/guides/section";        //推荐列表 获取专题
    private static final String PATH_CHANNEL_ON_DEMANDS = "/channelondemands";      //点播 专辑频道详细信息
    private static final String PATH_PROGRAMS = "/programs";              //节目
    private static final String PATH_CHANNEL_LIVES = "/channellives";          //直播 频道详细信息
    private static final String PATH_DAY = "/day";                   //直播 频道节目列表
    private static final String PATH_NOW_PLAYING = "/nowplaying";            //直播 正在直播的节目列表
    private static final String PATH_BILLBOARDS = "/billboards";            //榜单
    private static final String PATH_PROGRAM_ON_DEMANDS = "/programondemands";            //点播节目
    private static final String PATH_SEARCH = "/search";                //搜索
    private static final String PATH_TYPE = "/type";
    private static final String PATH_LIVE = "/live";                  //直播链接 Live URL
    private static final String M3U8_SUFFIX = ".m3u8";                  //直播链接后缀 Live URL
    private static final String DEVICE_ID_KEY = "deviceid";
    private static final String PATH_CACHE = "/cache";
    private static final String START_KEY = "start";
    private static final String END_KEY = "end";

    /**
     * For example, akcId "/12" and curpage "/1" give
     * v6/media/categories/12/channels/order/0/curpage/1/pagesize/30 after the base.
     */
    public String categoryChannelsUrl(String akcId, String curpage) {
        return API_BASE_URL + "v6/media/categories" + akcId + PATH_CHANNELS_ORDER +
                PATH_CURPAGE + curpage + PAGE_SIZE_SUFFIX;
    }

    /**
     * Same as categoryChannelsUrl with an attr segment before the page. For example, "/12", "/34"
     * and "/2" give v6/media/categories/12/channels/order/0/attr/34/curpage/2/pagesize/30 after
     * the base.
     */
    public String propertyChannelsUrl(String akcId, String attrId, String curpage) {
        return API_BASE_URL + "v6/media/categories" + akcId + PATH_CHANNELS_ORDER +
                "/attr" + attrId + PATH_CURPAGE + curpage + PAGE_SIZE_SUFFIX;
    }

    public String recommendSectionUrl(String section) {
        return QingTingUrls.API_BASE_URL + "v6/media/recommends/guides/section" + section;
    }

    public String onDemandChannelUrl(String channelId) {
        return QingTingUrls.API_BASE_URL + "v6/media/channelondemands" + channelId;
    }

    public String onDemandProgramsUrl(String channelId, String curpage) {
        // Paged like the category lists, with the same fixed page size.
        return QingTingUrls.API_BASE_URL + "v6/media/channelondemands" + channelId + "/programs/curpage" + curpage + PAGE_SIZE_SUFFIX;
    }

    public String programUrl(String programId) {
        return QingTingUrls.API_BASE_URL + "v6/media/programs" + programId;
    }

    public String liveChannelUrl(String channelId) {
        return QingTingUrls.API_BASE_URL + "v6/media/channellives" + channelId;
    }

    /**
     * day is appended directly after "/programs/day", so callers pass it with a leading slash.
     */
    public String liveProgramsUrl(String channelId, String day) {
        return QingTingUrls.API_BASE_URL + "v6/media/channellives" + channelId + "/programs/day" + day;
    }

    public String nowPlayingUrl(String day) {
        return QingTingUrls.API_BASE_URL + "v6/media/recommends/nowplaying/day" + day;
    }

    /**
     * Unlike the API builders, programId is bare here. The slash and the deviceid query parameter
     * are added, and the serial is read again on every call.
     */
    public String onDemandPlayUrl(String programId) {
        return ON_DEMAND_HOST + "/" +
                programId + "?" +
                DEVICE_ID_KEY + "=" + DeviceIdHelper.getSerial();
    }

    /**
     * For example, id "42" gives the live host followed by /live/42.m3u8?deviceid= and the serial.
     */
    public String livePlayUrl(String id) {
        return QingTingUrls.LIVE_HOST + PATH_LIVE + "/" + id + M3U8_SUFFIX + "?" + DEVICE_ID_KEY + "=" + DeviceIdHelper.getSerial();
    }

    /**
     * start and end go into the query in that order after deviceid, without escaping.
     */
    public String cacheUrl(String channelId, String start, String end) {
        return QingTingUrls.LIVE_HOST + PATH_CACHE + M3U8_SUFFIX + "?" +
                DEVICE_ID_KEY + "=" + DeviceIdHelper.getSerial() + "&" +
                START_KEY + "=" + start + "&" + END_KEY + "=" + end;
    }
}
