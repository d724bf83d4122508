/*
 * Supplies the base URLs of the cloud services used by the rest of the middleware. Each getter
 * checks DEBUG and returns the single test base when it is true, otherwise its own release base,
 * so one constant redirects every switched endpoint at once. The public location, log and
 * statistics constants and the upgrade URL skip this switch and never change with DEBUG. Callers
 * such as ZenrevoApi and ZenrevoTvManager append a ServiceActionEnum path to the returned base.
 */
package com.zenrevo.mobel.midware;

/**
 * 服务地址配置
 */
public class Config {
    /**
     * Compile-time switch read by every URL getter below; false selects the release bases, and
     * getEnvironment hands the same value to callers.
     */
    private static final boolean DEBUG = false;// false === release
    /**
     * Returned by all switched getters in debug mode, so the distinct release hosts all collapse
     * onto this one base.
     */
    private static final String BASETESTURL = "http://172.16.10.21:5555/";
    private static final String BASENORMALURL = "http://vod.tvhelper.example/";
    private static final String HUMIDITYURL = "http://mobile.tvhelper.example/";
    private static final String PROGINFOURL = "http://mobile.tvhelper.example/";
    private static final String ACTORINFOURL = "http://mobile.tvhelper.example/";
    private static final String PROGACTORSURL = "http://mobile.tvhelper.example/";
    private static final String PROGSTILL = "http://mobile.tvhelper.example/";
    private static final String BAIDUTIEBAINFOURL = "http://mobile.tvhelper.example/";

    private static final String DOUBANSCOMENT = "http://vod.tvportal.example/";
    /**
     * Used as the complete request URL by ZenrevoApi.getNetLocation, with no path appended and no
     * debug switch.
     */
    public static final  String NETLOCATIONURL = "http://api.tvhelper.example/Service/findLocation";

    private static final String BAIDUH5URL = "http://mobile.tvhelper.example/";         //百度贴吧link
    private static final String DOUBANH5URL = "http://mobile.tvhelper.example/";        //豆瓣link

    private static final String RECOMMANDAPPURL = "http://appstore.tvhelper.example/";
    private static final String DOUBANLCOMMENT = "http://vod.tvhelper.example/";

    private static final int DEFAULT_HTTP_PORT = 12998;

    public static final String LOGURL = "http://helper.tvstats.example/log";
    public static final String LOGSTATISTICSURL = "http://helper.tvstats.example/registe";

    public static boolean getEnvironment() {
        return DEBUG;
    }

    public static String getHumidityUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return HUMIDITYURL;
        }
    }

    public static String getProgInfoUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return PROGINFOURL;
        }
    }

    public static String getActorInfoUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return ACTORINFOURL;
        }
    }

    public static String getProgActorsUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return PROGACTORSURL;
        }
    }

    public static String getProgStill() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return PROGSTILL;
        }
    }

    public static String getBaiduTiebaInfoUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return BAIDUTIEBAINFOURL;
        }
    }

    public static String getDoubanSComment() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return DOUBANSCOMENT;
        }
    }

    public static String getBaiduH5Url() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return BAIDUH5URL;
        }
    }

    public static String getDoubanH5Url() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return DOUBANH5URL;
        }
    }

    public static String getRecommandAPPUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return RECOMMANDAPPURL;
        }
    }

    public static String getDoubanLComentUrl() {
        if (DEBUG) {
            return BASETESTURL;
        } else {
            return DOUBANLCOMMENT;
        }
    }

    /**
     * Returned as a literal ending in a question mark, so callers append the query string
     * directly; it does not depend on DEBUG.
     */
    public static String getOTA_API() {
        return "http://umobile.tvhelper.example/upgrade/Service/upgrade?";
    }

    /**
     * Returns DEFAULT_HTTP_PORT unchanged; unlike the URL getters it does not depend on DEBUG.
     */
    public static int getDeufaultHttpPort() {
        return DEFAULT_HTTP_PORT;
    }
}
