/*
 * Converts catalogue data from several audio sources (their category, album, track and search
 * beans plus the Ximalaya SDK models) into the uniform MusicCategoryBean, MusicAlbumBean and
 * MusicDetailBean lists the UI shows. It then turns those into TVAudioBean lists wrapped in a
 * TVPlayBean and serialised to JSON as commands for the TV side. Most play-request builders store
 * their TVPlayBean in FMManager, and the seek, play-mode, remove-favourite and current-index
 * helpers read that stored bean back, so they only produce a result after a play request has been
 * built. It also builds the source menu, request signatures, the network flag, and a like-list
 * fetch sent to the connected device through TvApi with RxJava.
 */
package com.zenrevo.remote2.base.helper;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.fm.bean.FMBean;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.search.DoubanSearchChannelBean;
import com.zenrevo.remote.fm.bean.kaola.KaolaCategoryBean;
import com.zenrevo.remote.fm.bean.kaola.audio.KaolaAudioBean;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaAreaBean;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaRadioBean;
import com.zenrevo.remote.fm.bean.kaola.search.KaolaSearchAudioBean;
import com.zenrevo.remote.fm.bean.kaola.sub.KaolaAlbumBean;
import com.zenrevo.remote.fm.bean.qingting.QTSearchAlbumBean;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote2.fm.command.FmConstants;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.favourite.bean.FavoriteBean;
import com.zenrevo.remote2.fm.qingting.QingTingApi;
import com.zenrevo.remote.fm.qingting.bean.QTCategoryList;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandCategory;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandPrograms;
import com.zenrevo.remote.fm.qingting.bean.QTPropertyList;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayModeBean;
import com.zenrevo.remote2.midware.bean.tv.TVProgressBean;
import com.zenrevo.remote2.midware.bean.tv.TVRemoveFavorBean;
import com.zenrevo.remote.midware.bean.tv.douban.DoubanPlayInfoBean;
import com.zenrevo.remote2.midware.device.FileUtils;
import com.zenrevo.remote2.midware.device.NetworkUtils2;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote2.util.ResourceUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class FMHelper {


    private static final String LOG_TAG = "NFMHelper";

    /** 图片尺寸定义，用于获取考拉缩略图 */
    public static final int IMAGE_SIZE_LARGE = 1;
    /**
     * Size types are mapped to file-name suffixes by getImageSizeSuffix and used by
     * resizeImageUrl.
     */
    public static final int IMAGE_SIZE_MEDIUM = 2;
    public static final int IMAGE_SIZE_SMALL = 3;
    public static final int IMAGE_SIZE_THUMB = 4;
    /**
     * IMAGE_SIZE_THUMB and IMAGE_SIZE_MINI share the value 4, so both select the same switch case
     * and the "100_100" suffix.
     */
    public static final int IMAGE_SIZE_MINI = 4;

    /**
     * Multiplier that turns second-based song lengths into the millisecond durations carried in
     * TVAudioBean.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    private FMHelper(){
    }

    /**
     *
     * 构建FMBean list，设备支持豆瓣时加入豆瓣FM，
     * 其余FM和我的最爱总是加入
     */
    public static List<FMBean> buildFmList() {
        // Entries are added in a fixed order: the optional douban entry, three always-present
        // sources, an itemType 2 slot, then favourites. The list has 5 entries without douban
        // support and 6 with it.
        List<FMBean> fmBeans = new ArrayList<>();

        // The target device may be null when nothing is selected; then the douban entry is left
        // out.
        ZenrevoDevice zenrevoDevice = RemoteManager.getInstance().getTargetDevice();
        if (zenrevoDevice != null)
            Log.e(LOG_TAG, "zenrevoDevice SupportFunction = " + zenrevoDevice.getSupportFunction());

        //如果设备支持豆瓣电台播放
        if (zenrevoDevice != null && zenrevoDevice.isSupportDouBan()) {
            FMBean douBanFM = new FMBean();
            douBanFM.setDrawableResId(R.drawable.music_list_logo_db);
            douBanFM.setFmName(ResourceUtils.getString2(R.string.douban_fm));
            DouBanSessionManager manager = DouBanSessionManager.getInstance();
            // The douban entry's user-name text reflects the current login state from
            // DouBanSessionManager.
            if (manager.isLoggedIn()) {
                douBanFM.setUserName(ResourceUtils.getString2(R.string.has_login));
            } else {
                douBanFM.setUserName(ResourceUtils.getString2(R.string.not_login));
            }
            douBanFM.setItemType(1);
            fmBeans.add(douBanFM);
        }

        FMBean qtFM = new FMBean();
        qtFM.setDrawableResId(R.drawable.music_list_logo_qt);
        qtFM.setFmName(ResourceUtils.getString2(R.string.dragonfly_fm));
        qtFM.setUserName(null);
        qtFM.setItemType(1);
        fmBeans.add(qtFM);

        FMBean xmlyFM = new FMBean();
        xmlyFM.setDrawableResId(R.drawable.music_list_logo_xmly);
        xmlyFM.setFmName(ResourceUtils.getString2(R.string.himalaya));
        xmlyFM.setUserName(null);
        xmlyFM.setItemType(1);
        fmBeans.add(xmlyFM);

        FMBean klFM = new FMBean();
        klFM.setDrawableResId(R.drawable.music_list_logo_kl);
        klFM.setFmName(ResourceUtils.getString2(R.string.koala));
        klFM.setUserName(null);
        klFM.setItemType(1);
        fmBeans.add(klFM);

        // The itemType 2 entry has no icon or name set, so it only occupies a position between the
        // sources and the favourites entry.
        FMBean placeholderFM = new FMBean();
        placeholderFM.setItemType(2);
        fmBeans.add(placeholderFM);

        FMBean favoritesFM = new FMBean();
        favoritesFM.setDrawableResId(R.drawable.music_list_index_icon_like);
        favoritesFM.setFmName(ResourceUtils.getString2(R.string.my_favorite));
        favoritesFM.setItemType(1);
        fmBeans.add(favoritesFM);
        return fmBeans;
    }

    /**
     * 构造第三方音频的签名
     */
    public static String buildSignature(String appKey, String timeStamp, String nonce, String secret) {
        // The parts are joined with no separators, so the signature depends on their order; a null
        // argument is appended by StringBuilder as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append(appKey);
        builder.append(timeStamp);
        builder.append(nonce);
        builder.append(secret);
        String baseString = builder.toString();
        Log.d(LOG_TAG, "baseString length:" + baseString.length());

        String signature = null;
        try {
            // If the encoding throws, the catch leaves signature null and null is returned; UTF-8
            // is a charset every Java platform must support.
            String urlEncodedStr = URLEncoder.encode(baseString, "utf-8");
            // Lowercasing after encoding also lowers the hex digits of percent escapes, e.g. "a
            // b/c" encodes to "a+b%2Fc" and becomes "a+b%2fc" before hashing.
            String lowerCaseStr = urlEncodedStr.toLowerCase();
            signature = FileUtils.md5(lowerCaseStr);
            // Lowercased again so the returned hash is lower-case hex whatever case FileUtils.md5
            // produces.
            signature = signature.toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * 获取网络环境
     * @return 1表示wifi，0表示其它
     */
    public static String getNetworkStatus(Context context){
       // Returns the string "1" when NetworkUtils2 reports Wi-Fi, otherwise "0".
       return NetworkUtils2.isWifiEnabled3(context)?"1":"0";
    }

    /**
     * 创建ROOT目录名称为"电台"的考拉分类数据
     */
    public static KaolaCategoryBean createKaolaRadioCategory(){
        // The root radio category uses type 1, cid "0" and hasSub "0", with the localised radio
        // name and no logo.
        KaolaCategoryBean categoryBean = new KaolaCategoryBean();
        categoryBean.setType(1);
        categoryBean.setCid("0");
        categoryBean.setHasSub("0");
        categoryBean.setName(ResourceUtils.getString2(R.string.radio));
        categoryBean.setLogo(null);
        return categoryBean;
    }

    /**
     * 创建名称为"电台"的音乐分类数据
     */
    public static MusicCategoryBean createMusicRadioCategory(){
        MusicCategoryBean categoryBean = new MusicCategoryBean();
        categoryBean.setTitle(ResourceUtils.getString2(R.string.radio));
        return categoryBean;
    }

    /**
     * 创建一个空白分类
     */
    public static KaolaCategoryBean createEmptyKaolaCategory(){
        // A category whose name is null, used as a blank entry.
        KaolaCategoryBean categoryBean = new KaolaCategoryBean();
        categoryBean.setName(null);
        return categoryBean;
    }

    /**
     * 构建考拉电台"国家电台"，"省级电台"，"网络电台"的模拟数据
     */
    public static List<KaolaCategoryBean> buildKaolaRadioCategories(){
        // Each of the three entries carries only a localised name; no cid or type is set.
        List<KaolaCategoryBean> categoryBeanList = new ArrayList<>();
        categoryBeanList.add(createKaolaCategory(ResourceUtils.getString2(R.string.national_radio)));
        categoryBeanList.add(createKaolaCategory(ResourceUtils.getString2(R.string.province_radio)));
        categoryBeanList.add(createKaolaCategory(ResourceUtils.getString2(R.string.net_radio)));
        return categoryBeanList;
    }

    private static KaolaCategoryBean createKaolaCategory(String name){
        KaolaCategoryBean kaolaCategoryBean = new KaolaCategoryBean();
        kaolaCategoryBean.setName(name);
        return kaolaCategoryBean;
    }

    /**
     * A null input gives null rather than an empty list; otherwise order is kept and each numeric
     * id becomes a string.
     */
    public static List<MusicCategoryBean> toMusicCategories(List<Category> categories){
        if(categories != null){
            List<MusicCategoryBean> musicCategoryBeen = new ArrayList<>();
            for(Category category: categories){
                musicCategoryBeen.add(new MusicCategoryBean(category.getCategoryName(),
                        String.valueOf(category.getId())));
            }
            return musicCategoryBeen;
        }
        return null;
    }

    /**
     * Same null-in, null-out rule; the cid is passed through as the category id.
     */
    public static List<MusicCategoryBean> toMusicCategoriesFromKaola(List<KaolaCategoryBean> categories){
        if(categories != null){
            List<MusicCategoryBean> musicCategoryBeen = new ArrayList<>();
            for(KaolaCategoryBean category: categories){
                musicCategoryBeen.add(new MusicCategoryBean(category.getName(),
                        category.getCid()));
            }
            return musicCategoryBeen;
        }
        return null;
    }

    public static List<MusicCategoryBean> toMusicCategoriesFromQingting(List<QTOnDemandCategory.DataBean> categories){
        if(categories != null){
            List<MusicCategoryBean> musicCategoryBeen = new ArrayList<>();
            // The radio category is always at index 0 and a blank entry at index 1, so source
            // categories start at index 2: three fetched categories give five entries, and an
            // empty list still gives two.
            musicCategoryBeen.add(createMusicRadioCategory()); //添加电台专属分类
            musicCategoryBeen.add(new MusicCategoryBean()); //添加空白占位
            for(QTOnDemandCategory.DataBean category: categories){
                musicCategoryBeen.add(new MusicCategoryBean(category.getName(),
                        String.valueOf(category.getId())));
            }
            return musicCategoryBeen;
        }
        return null;
    }

    public static List<MusicAlbumBean> toMusicAlbumsFromKaola(List<KaolaAlbumBean> albums){
        if(albums != null){
            List<MusicAlbumBean> musicAlbumBeen = new ArrayList<>();
            for(KaolaAlbumBean albumBean: albums){
                // Covers are resized with IMAGE_SIZE_THUMB, which resolves to the "100_100"
                // suffix; the album id is the cid.
                musicAlbumBeen.add(new MusicAlbumBean(albumBean.getName(),
                        albumBean.getDescription(),
                        resizeImageUrl(albumBean.getImg(),
                                IMAGE_SIZE_THUMB), //修改图片尺寸
                        albumBean.getCid())); //取出频道分类ID，也就是音频分类ID
            }
            return musicAlbumBeen;
        }
        return null;
    }

    private static String resizeImageUrl(String origin, int sizeType) {
        // Null or empty URLs give null, so callers may receive a null cover.
        if(TextUtils.isEmpty(origin)){
            return null;
        }
        String result = origin;
        // Only URLs ending in "default.jpg" or "default.png" are rewritten, e.g.
        // ".../a_default.jpg" with IMAGE_SIZE_LARGE becomes ".../a_550_550.jpg". String.replace
        // changes every occurrence of the text, not only the ending, and other URLs are returned
        // unchanged.
        if(origin.endsWith("default.jpg")){
            result = origin.replace("default.jpg", getImageSizeSuffix(sizeType) + ".jpg");
            Log.d(LOG_TAG, "result:" + result);
        }else if(origin.endsWith("default.png")){
            result = origin.replace("default.png", getImageSizeSuffix(sizeType) + ".png");
            Log.d(LOG_TAG, "result:" + result);
        }
        return result;
    }

    /**
     * Maps a size type to the file-name part that replaces "default"; an unknown type yields
     * "default", so the URL comes back with the same name.
     */
    private static String getImageSizeSuffix(int sizeType){
        String suffix;
        switch (sizeType){
            case IMAGE_SIZE_LARGE:
                suffix = "550_550";
                break;
            case IMAGE_SIZE_MEDIUM:
                suffix = "340_340";
                break;
            case IMAGE_SIZE_SMALL:
                suffix = "250_250";
                break;
            case IMAGE_SIZE_MINI:
                suffix = "100_100";
                break;
            default:
                suffix = "default";
                break;
        }
        return suffix;
    }

    public static List<MusicAlbumBean> toMusicAlbumsFromXimalaya(List<Album> albums){
        // The albums list must be non-null, since it is iterated without a check; the middle-size
        // cover URL is used.
        List<MusicAlbumBean> musicAlbumBeen = new ArrayList<>();
        for(Album album: albums){
            musicAlbumBeen.add(new MusicAlbumBean(album.getAlbumTitle(),
                    album.getAlbumIntro(),
                    album.getCoverUrlMiddle(),
                    String.valueOf(album.getId())));
        }
        return musicAlbumBeen;
    }

    public static List<MusicAlbumBean> toMusicAlbumsFromQingting(List<QTCategoryList.DataBean> albums){
        List<MusicAlbumBean> musicAlbumBeen = new ArrayList<>();
        for(QTCategoryList.DataBean album: albums){
            QTCategoryList.DataBean.ThumbsBean thumbsBean = album.getThumbs();
            // A missing thumbs object gives an empty-string cover rather than null; otherwise the
            // 800 thumb is used.
            String thumbUrl = thumbsBean == null? "" :
                    thumbsBean.getValue800_thumb();
            musicAlbumBeen.add(new MusicAlbumBean(album.getTitle(),
                    album.getDescription(),
                    thumbUrl,
                    String.valueOf(album.getId())));
        }

        return musicAlbumBeen;
    }

    public static List<MusicDetailBean> toMusicTracksFromXimalaya(List<Track> tracks){
        List<MusicDetailBean> musicDetailBeen = new ArrayList<>();
        for(Track track: tracks){
            // Uses the large cover and the 64 m4a play URL; the id comes from getDataId, not
            // getId.
            musicDetailBeen.add(new MusicDetailBean(track.getTrackTitle(),
                    track.getTrackIntro(),
                    track.getCoverUrlLarge(),
                    track.getPlayUrl64M4a(),
                    String.valueOf(track.getDataId()),
                    track.getDuration() * 1000L)); //注意要变成毫秒
        }

        return musicDetailBeen;
    }

    public static List<MusicDetailBean> toMusicTracksFromQingtingPrograms(List<QTOnDemandPrograms.DataBean> tracks, String coverUrl){
        List<MusicDetailBean> musicDetailBeen = new ArrayList<>();
        for(QTOnDemandPrograms.DataBean track: tracks){
            QTOnDemandPrograms.DataBean.MediainfoBean mediainfoBean = track.getMediainfo();
            // A program without mediainfo or bitrate URLs is skipped, so the result can be shorter
            // than the input and its indexes need not match the input's.
            List<QTOnDemandPrograms.DataBean.MediainfoBean.BitratesUrlBean> urlBeanList = mediainfoBean == null? null :
                    mediainfoBean.getBitrates_url();

            if(urlBeanList == null || urlBeanList.isEmpty())
                continue; //此节目不会被加到列表中

            // Only the first bitrate entry's file path is used, turned into a playable URL by
            // QingTingApi.
            String path = urlBeanList.get(0).getFile_path();
            String requestUrl = QingTingApi.getInstance().buildOnDemandUrl(path);
            Log.i(LOG_TAG, requestUrl + "");

            // Every program gets the same coverUrl passed in by the caller.
            musicDetailBeen.add(new MusicDetailBean(track.getTitle(),
                    track.getDescription(),
                    coverUrl,
                    requestUrl,
                    String.valueOf(track.getId()),
                    track.getDuration() * 1000L)); //注意要变成毫秒
        }

        return musicDetailBeen;
    }

    public static List<MusicDetailBean> toMusicTracksFromKaola(List<KaolaAudioBean> tracks){
        List<MusicDetailBean> musicDetailBeen = new ArrayList<>();
        for(KaolaAudioBean track: tracks){
            // The cover is resized with IMAGE_SIZE_LARGE, and getDuration() is passed through
            // without scaling, unlike the other track converters.
            musicDetailBeen.add(new MusicDetailBean(track.getTitle(),
                    track.getDescription(),
                    resizeImageUrl(track.getCover(), IMAGE_SIZE_LARGE),
                    track.getPlayurl(),
                    track.getAid(),
                    track.getDuration()));
        }

        return musicDetailBeen;
    }

    public static List<MusicAlbumBean> toMusicAlbumsFromKaolaSearch(List<KaolaSearchAudioBean> albums){
        List<MusicAlbumBean> musicAlbumBeen = new ArrayList<>();
        for(KaolaSearchAudioBean album: albums){
            //过滤掉cid为空的搜索结果
            if(TextUtils.isEmpty(album.getCid())){
                continue;
            }
            //搜索结果的description字段有时候会返回“null”字符串，在此处置空
            if("null".equalsIgnoreCase(album.getDescription())){
                // This changes the search bean passed in, not only the album built from it; "NULL"
                // or "Null" also matches.
                album.setDescription(null);
            }
            musicAlbumBeen.add(new MusicAlbumBean(album.getName(),
                    album.getDescription(),
                    album.getImg(),
                    album.getCid())); //取出频道分类ID，也就是音频分类ID
        }
        return musicAlbumBeen;
    }


    /**
     * 构建"国家电台"，"省级电台"，"网络电台"分类
     */
    public static List<MusicCategoryBean> buildRadioTypeCategories(){
        // The three radio-type categories get a null id and are told apart only by their position
        // and name.
        List<MusicCategoryBean> musicCategoryBeanList = new ArrayList<>();
        musicCategoryBeanList.add(new MusicCategoryBean(ResourceUtils.getString2(R.string.national_radio), null));
        musicCategoryBeanList.add(new MusicCategoryBean(ResourceUtils.getString2(R.string.province_radio), null));
        musicCategoryBeanList.add(new MusicCategoryBean(ResourceUtils.getString2(R.string.net_radio), null));
        return musicCategoryBeanList;
    }

    public static List<MusicCategoryBean> toQingtingLiveCategories(List<QTLiveCategories.DataBean> categories){
        List<MusicCategoryBean> musicCategoryBeen = new ArrayList<>();
        //添加两个ROOT目录
        musicCategoryBeen.add(new MusicCategoryBean(ResourceUtils.getString2(R.string.national_radio), "1242")); //国家电台
        musicCategoryBeen.add(new MusicCategoryBean(ResourceUtils.getString2(R.string.net_radio), "1243")); //网络电台

        for(QTLiveCategories.DataBean category: categories){
            musicCategoryBeen.add(new MusicCategoryBean(category.getName(),
                    String.valueOf(category.getId())));
        }

        return musicCategoryBeen;
    }
    public static List<MusicDetailBean> toMusicDetailsFromKaolaRadio(List<KaolaRadioBean> tracks){
        List<MusicDetailBean> musicDetailBeen = new ArrayList<>();
        for(KaolaRadioBean track: tracks){
            musicDetailBeen.add(new MusicDetailBean(track.getName(),
                    track.getDesc(),
                    resizeImageUrl(track.getPic(), IMAGE_SIZE_LARGE),
                    String.format("http://play.x.l.kaolafm.net/live/%s/index.m3u8", track.getId()),
                    track.getId(),
                    0));
        }

        return musicDetailBeen;
    }

    public static List<MusicDetailBean> toMusicDetailsFromQingtingProperty(List<QTPropertyList.DataBean> tracks){
        List<MusicDetailBean> musicDetailBeen = new ArrayList<>();
        for(QTPropertyList.DataBean track: tracks){
            QTPropertyList.DataBean.ThumbsBean thumbsBean = track.getThumbs();
            // The live stream URL is built from the id by QingTingApi; duration is 0 because these
            // are live streams.
            String requestUrl = QingTingApi.getInstance().buildLiveUrl(String.valueOf(track.getId()));
            Log.i(LOG_TAG, requestUrl + "");
            // As with albums, a missing thumbs object yields an empty cover string.
            String thumbUrl = thumbsBean == null? "" :
                    thumbsBean.getValue800_thumb();
            musicDetailBeen.add(new MusicDetailBean(track.getTitle(),
                    track.getDescription(),
                    thumbUrl,
                    requestUrl,
                    String.valueOf(track.getId()),
                    0));
        }

        return musicDetailBeen;
    }

    /**
     * Converts child values of a live category one to one, the numeric id becoming a string.
     */
    public static List<MusicCategoryBean> toMusicCategoriesFromQingtingValues(List<QTLiveCategories.DataBean.ValuesBean> values){
        List<MusicCategoryBean> musicCategoryBeen = new ArrayList<>();
        for(QTLiveCategories.DataBean.ValuesBean value: values){
            musicCategoryBeen.add(new MusicCategoryBean(value.getName(),
                    String.valueOf(value.getId())));
        }
        return musicCategoryBeen;
    }

    /**
     * Area ids are already strings and are used as they are.
     */
    public static List<MusicCategoryBean> toMusicCategoriesFromKaolaAreas(List<KaolaAreaBean> areas){
        List<MusicCategoryBean> musicCategoryBeen = new ArrayList<>();
        for(KaolaAreaBean value: areas){
            musicCategoryBeen.add(new MusicCategoryBean(value.getName(),
                    value.getId()));
        }
        return musicCategoryBeen;
    }

    public static List<TVAudioBean> toTvAudios(List<MusicDetailBean> tracks,
                                               String albumName,
                                               String categoryName,
                                               String audioSource,
                                               String audioType){
        List<TVAudioBean> tvAudioBeen = new ArrayList<>();
        for(MusicDetailBean track: tracks){
            // Album name, category name, source and type are the same for every entry; begin and
            // end times are empty strings and the duration is copied unchanged from
            // MusicDetailBean.
            tvAudioBeen.add(new TVAudioBean(track.getId(),
                    track.getTitle(),
                    track.getImgUrl(),
                    albumName,
                    categoryName,
                    track.getPlayUrl(),
                    audioSource,
                    audioType,
                    "",
                    "",
                    track.getDuration()));
        }
        return tvAudioBeen;
    }

    public static String buildPlayRequest(int newIndex,
                                          List<MusicDetailBean> tracks,
                                          String albumName,
                                          String categoryName,
                                          String action,
                                          String actionType,
                                          String audioSource,
                                          String audioType){
        //构造播放参数，发送给电视端
        TVPlayBean tvPlayBean = new TVPlayBean();
        // The TV receives the whole track list plus newIndex, the position in tracks to start
        // from; newIndex is not checked against the list size.
        tvPlayBean.setAction(action);
        tvPlayBean.setAction_type(actionType);
        tvPlayBean.setAudio_index(newIndex);
        List<TVAudioBean> tvAudioBeen = toTvAudios(tracks, albumName, categoryName, audioSource, audioType);
        tvPlayBean.setAudios(tvAudioBeen);
        // Stored before serialising so later seek, play-mode and remove-favourite requests and
        // getCurrentAudioIndex work from this bean.
        FMManager.getInstance().setTVPlayBean(tvPlayBean);
        return JsonUtils.toJson(tvPlayBean);
    }

    public static String buildDoubanPlayRequest(int newIndex,
                                          List<DouBanPlayList.SongBean> tracks,
                                          String categoryName,
                                          String action,
                                          String actionType,
                                          String audioSource,
                                          String audioType){
        //构造播放参数，发送给电视端
        TVPlayBean tvPlayBean = new TVPlayBean();
        tvPlayBean.setAction(action);
        tvPlayBean.setAction_type(actionType);
        tvPlayBean.setAudio_index(newIndex);
        // A null or empty track list leaves audios unset rather than sending an empty list.
        if(tracks != null && !tracks.isEmpty()){
            List<TVAudioBean> tvAudioBeen = toTvAudiosFromDouban(tracks, categoryName, audioSource, audioType);
            tvPlayBean.setAudios(tvAudioBeen);
        }

        FMManager.getInstance().setTVPlayBean(tvPlayBean);
        return JsonUtils.toJson(tvPlayBean);
    }

    public static List<TVAudioBean> toTvAudiosFromDouban(List<DouBanPlayList.SongBean> tracks,
                                               String categoryName,
                                               String audioSource,
                                               String audioType){
        List<TVAudioBean> tvAudioBeen = new ArrayList<>();
        for(DouBanPlayList.SongBean track: tracks){
            tvAudioBeen.add(new TVAudioBean(track.getSid(),
                    track.getTitle(),
                    track.getPicture(),
                    track.getAlbumtitle(),
                    categoryName,
                    track.getUrl(),
                    audioSource,
                    audioType,
                    "",
                    "",
                    track.getLength() * MILLIS_PER_SECOND));
        }
        return tvAudioBeen;
    }

    public static List<TVAudioBean> toSingleDoubanAudio(DouBanPlayList.SongBean track,
                                                             String categoryName,
                                                             String audioSource,
                                                             String audioType){
        List<TVAudioBean> tvAudioBeen = new ArrayList<>();
        // Uses the constructor that also takes the artist, which getAudioSubtitle then shows
        // first.
        TVAudioBean single = new TVAudioBean(track.getSid(),
                track.getTitle(),
                track.getPicture(),
                track.getAlbumtitle(),
                categoryName,
                track.getUrl(),
                audioSource,
                audioType,
                "",
                "",
                track.getLength() * 1000,
                track.getArtist());
        // The red-heart flag is set only when getLike() returns exactly 1.
        single.setDouban_redheart(track.getLike() == 1);
        // Side effect: the session manager's auto-login flag is set to the same red-heart value on
        // each call.
        DouBanSessionManager.getInstance().setAutoLogin(single.isDouban_redheart());
        tvAudioBeen.add(single);
        return tvAudioBeen;
    }

    public static String buildEmptyPlayRequest(String action, String actionType){
        TVPlayBean tvPlayBean = new TVPlayBean();
        tvPlayBean.setAction(action);
        tvPlayBean.setAction_type(actionType);
        tvPlayBean.setAudio_index(0);
        // Audios are set to null, and this bean is not stored in FMManager, so the last play
        // request stays the reference for later commands.
        tvPlayBean.setAudios(null); //不携带音频列表

        String json = JsonUtils.toJson(tvPlayBean);
        Log.d(LOG_TAG, "generateEmptyRequestParam-->" + json);
        return json;
    }

    /**
     * Null gives null; otherwise the action, type, index and audio list are taken from the
     * response into a new TVPlayBean.
     */
    public static TVPlayBean fromTvResponse(BasicTVResponse response){
        if(response == null){
            return null;
        }
        TVPlayBean bean = new TVPlayBean();
        bean.setAction(response.getAction());
        bean.setAction_type(response.getAction_type());
        bean.setAudio_index(response.getAudio_index());
        bean.setAudios(response.getAudios());
        return bean;
    }

    /**
     * 获取音频的副标题
     */
    public static String getAudioSubtitle(TVAudioBean audioBean){
        // Order of preference is singer, then album, then category; e.g. an empty singer and album
        // "X" gives "X". Null is returned when all three are empty, and audioBean must be
        // non-null.
        if(!TextUtils.isEmpty(audioBean.getSinger_name())){ //歌手
            return audioBean.getSinger_name();
        }else if(!TextUtils.isEmpty(audioBean.getAlbum_name())){ //专辑
            return audioBean.getAlbum_name();
        }else if(!TextUtils.isEmpty(audioBean.getCategory_name())){ //频道
            return audioBean.getCategory_name();
        }
        return null;
    }

    /**
     * 获取音频来源名称
     */
    public static String getAudioSourceName(TVAudioBean audioBean){
        String name = "";
        // Switching on a null String throws NullPointerException; an unknown source name leaves
        // the empty string.
        switch (audioBean.getAudio_source()){
            case "douban":
                name = ResourceUtils.getString2(R.string.douban_fm);
                break;
            case "qingting":
                name = ResourceUtils.getString2(R.string.dragonfly_fm);
                break;
            case "xmly":
                name = ResourceUtils.getString2(R.string.himalaya);
                break;
            case "kaola":
                name = ResourceUtils.getString2(R.string.koala);
                break;
        }
        return name;
    }

    private static List<TVAudioBean> toTvAudiosFromFavorites(List<FavoriteBean> favorites) {
        List<TVAudioBean> tvAudioBeen = new ArrayList<>();
        for(FavoriteBean track: favorites){
            // Unlike the other converters, each favourite keeps its own source, type, begin and
            // end times, duration and singer.
            tvAudioBeen.add(new TVAudioBean(track.getId(),
                    track.getName(),
                    track.getImg_url(),
                    track.getAlbum_name(),
                    track.getCategory_name(),
                    track.getAudio_url(),
                    track.getAudio_source(),
                    track.getAudio_type(),
                    track.getBegin_time(),
                    track.getEnd_time(),
                    track.getAudio_duration(),
                    track.getSinger_name()));
        }
        return tvAudioBeen;
    }

    public static String buildFavoritePlayRequest(int i, List<FavoriteBean> favorites,
                                                  String action, String actionType) {
        //构造播放参数，发送给电视端
        TVPlayBean tvPlayBean = new TVPlayBean();
        tvPlayBean.setAction(action);
        tvPlayBean.setAction_type(actionType);
        tvPlayBean.setAudio_index(i);
        // Follows the same pattern as buildPlayRequest: the index is sent as given, and audios are
        // set only for a non-empty list.
        if(favorites != null && !favorites.isEmpty()){
            List<TVAudioBean> tvAudioBeen = toTvAudiosFromFavorites(favorites);
            tvPlayBean.setAudios(tvAudioBeen);
        }
        FMManager.getInstance().setTVPlayBean(tvPlayBean);
        return JsonUtils.toJson(tvPlayBean);
    }

    /**
     * 构造取消红心的命令，和上一次播放命令唯一不同的是多了一个"unlike_list"属性
     */
    public static String buildRemoveFavoriteRequest(List<String> ids) {
        // Built from the last stored play bean, so it should follow a play request; the ids become
        // the unlike_list.
        TVRemoveFavorBean favorBean = new TVRemoveFavorBean(FMManager.getInstance().getTVPlayBean());
        favorBean.setUnlike_list(ids);
        return JsonUtils.toJson(favorBean);
    }

    /**
     * 蜻蜓搜索结果转换
     */
    public static List<MusicAlbumBean> toMusicAlbumsFromQingtingSearch(List<QTSearchAlbumBean> albums) {
        List<MusicAlbumBean> musicAlbumBeen = new ArrayList<>();
        for(QTSearchAlbumBean album: albums){
            musicAlbumBeen.add(new MusicAlbumBean(album.getTitle(),
                    album.getDescription(),
                    album.getCover(),
                    album.getId()));
        }

        return musicAlbumBeen;
    }

    public static List<MusicAlbumBean> toMusicAlbumsFromDoubanSearch(List<DoubanSearchChannelBean> channels) {
        if(channels != null){
            List<MusicAlbumBean> musicAlbumBeen = new ArrayList<>();
            for(DoubanSearchChannelBean channel: channels){
                musicAlbumBeen.add(new MusicAlbumBean(channel.getName(),
                        channel.getIntro(),
                        channel.getCover(), //是不是应该把尺寸调小一点？
                        channel.getId()));
            }
            return musicAlbumBeen;
        }
        return null;
    }

    public static String buildSeekProgressRequest(int currentProgress, int totalProgress) {
        String params = null;
        TVPlayBean tvPlayBean = FMManager.getInstance().getTVPlayBean();
        // Returns null unless a play bean with a non-null audio list is stored; the copied bean
        // gets action type "seekprogress".
        if(tvPlayBean != null && tvPlayBean.getAudios() != null){
            TVProgressBean bean = new TVProgressBean(tvPlayBean);
            bean.setAction_type("seekprogress");
            bean.setCurrent_progress(currentProgress);
            bean.setTotal_progeress(totalProgress);
            params = JsonUtils.toJson(bean);
        }
        return params;
    }

    public static String buildPlayModeRequest(String playOrder) {
        String params = null;
        TVPlayBean tvPlayBean = FMManager.getInstance().getTVPlayBean();
        // Needs only a stored play bean, not its audio list; returns null when none exists.
        if(tvPlayBean!= null){
            TVPlayModeBean bean = new TVPlayModeBean(tvPlayBean);
            bean.setPlay_order(playOrder);
            params = JsonUtils.toJson(bean);
            Log.d(LOG_TAG, "params:" + params);
        }
        return params;
    }

    /**
     * 从电视端拉取加心列表
     */
    public static void requestLikeList() {
        // Nothing is sent when DeviceHelper reports no connected device.
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if(device != null){
            // The request carries action "fm_audio", type "likelist" and no audios, and is sent to
            // the device's IP on a fixed port number.
            String params = buildEmptyPlayRequest("fm_audio", "likelist");
            // The network call runs on the io scheduler and the response is handled on the Android
            // main thread; errors are only logged.
            TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
                @Override
                public void onNext(BasicTVResponse response) {
                    handleLikeListResponse(response);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(LOG_TAG, "request likelist-->onError,err msg:" + e.getMessage());
                }

                /**
                 * 在客户端保存电视端返回的音频列表
                 */
                public void handleLikeListResponse(BasicTVResponse response){
                    Log.d(LOG_TAG, "request likelist-->onNext");
                    if(response != null){
                        // The stored audio list is replaced only when the response carries audios;
                        // a null response or null audios keep the previous list.
                        if(response.getAudios() != null){
                            FMManager.getInstance().setAudioList(response.getAudios());
                        }
                    }
                }
            });
        }
    }

    private static TVAudioBean toDoubanAudio(DouBanPlayList.SongBean track, String categoryName) {
        // Source and type are fixed to "douban" and "music", and the length is passed without
        // conversion to milliseconds.
        TVAudioBean tvAudioBean = new TVAudioBean(track.getSid(),
                track.getTitle(),
                track.getPicture(),
                track.getAlbumtitle(),
                categoryName,
                track.getUrl(),
                "douban",
                "music",
                "",
                "",
                track.getLength());
        return tvAudioBean;
    }

    public static DoubanPlayInfoBean buildDoubanPlayInfo(String type,
                                                         String sid,
                                                         String channel) {
        DoubanPlayInfoBean bean = new DoubanPlayInfoBean();
        // The token is always taken from the current session user, so it is null when nobody is
        // logged in; the other fields are constants or arguments.
        bean.setToken(DouBanSessionManager.getInstance().getCurrentUser());
        bean.setAlt("json");
        bean.setApi_key("YOUR_DOUBAN_API_KEY");
        bean.setApp_name("YOUR_DOUBAN_APP_NAME");
        bean.setChannel(channel);
        bean.setClient(FmConstants.client);
        bean.setFormats("aac,mp3");
        bean.setType(type);
        bean.setUuid(FmConstants.uuid);
        bean.setVersion("1");
        bean.setSid(sid);
        return bean;
    }

    public static String buildDoubanSongPlayRequest(String type,
                                                    String action,
                                                    String actionType,
                                                    String audioSource,
                                                    String audioType,
                                                    boolean withToken,
                                                    String channel,
                                                    DouBanPlayList.SongBean trackBean){
        //构造播放参数，发送给电视端
        TVPlayBean tvPlayBean = new TVPlayBean();
        tvPlayBean.setAction(action);
        tvPlayBean.setAction_type(actionType);
        // The request always starts at index 0 of a one-entry list, and the type argument is used
        // as that entry's category name.
        tvPlayBean.setAudio_index(0);
        List<TVAudioBean> tvAudioBeen = toSingleDoubanAudio(trackBean, type, audioSource, audioType);
        tvPlayBean.setAudios(tvAudioBeen);
        // The token is attached only when withToken is true and a user is logged in.
        DoubanPlayInfoBean playInfoBean = buildDoubanPlayInfoForSong(
                withToken, type, trackBean.getSid(), channel);
        tvPlayBean.setDouban_info(playInfoBean);

        // Stored like the other play requests, so seek and play-mode commands build on this single
        // song.
        FMManager.getInstance().setTVPlayBean(tvPlayBean);
        return JsonUtils.toJson(tvPlayBean);
    }

    private static DoubanPlayInfoBean buildDoubanPlayInfoForSong(boolean withToken, String type,
                                                        String sid,
                                                        String channel) {
        DoubanPlayInfoBean bean = new DoubanPlayInfoBean();
        // When the condition fails the token is left unset rather than set to null explicitly.
        if(withToken && DouBanSessionManager.getInstance().getCurrentUser() != null){
            bean.setToken(DouBanSessionManager.getInstance().getCurrentUser());
        }
        bean.setAlt("json");
        bean.setApi_key("YOUR_DOUBAN_API_KEY");
        bean.setApp_name("YOUR_DOUBAN_APP_NAME");
        bean.setChannel(channel);
        bean.setClient(FmConstants.client);
        bean.setFormats("aac,mp3");
        bean.setType(type);
        bean.setUuid(FmConstants.uuid);
        bean.setVersion("1");
        bean.setSid(sid);
        return bean;
    }

    /**
     * 创建缩略图背景
     */
    public static ShapeDrawable createThumbBackground() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        // Paint colour is the given int literal, used as-is.
        drawable.getPaint().setColor(27903);
        // Both width and height come from thumb_width, giving a square background.
        drawable.setBounds(new Rect(0, 0,
                ResourceUtils.getDimensionPixelSize2(R.dimen.thumb_width),
                ResourceUtils.getDimensionPixelSize2(R.dimen.thumb_width)));
        return drawable;
    }

    public static int getCurrentAudioIndex() {
        TVPlayBean tvPlayBean = FMManager.getInstance().getTVPlayBean();
        // Returns 0 when no play bean is stored, so 0 stands both for the first track and for
        // nothing having been played.
        int currentSongIndex = tvPlayBean == null? 0 : tvPlayBean.getAudio_index();
        return currentSongIndex;
    }
}
