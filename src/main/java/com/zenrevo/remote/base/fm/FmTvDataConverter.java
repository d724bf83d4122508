/*
 * Converts category, album, track and search results from several audio sources into the uniform
 * Music*Bean list models, and turns those models into TVAudioBean lists and JSON play commands for
 * a connected TV. The play, favorite and Douban song builders pass the finished TVPlayBean to
 * FMPlayManager.onTvPlayed before serializing it. Progress, play-mode, remove-favorite and index
 * helpers then read FMPlayManager.getPlayBean, so they return null or 0 until some play bean
 * exists there. requestLikeList sends an empty "likelist" command over LocalTvClient and stores
 * the returned audios back into FMPlayManager. Cover URLs from some sources are rewritten to a
 * sized variant through resizeCoverUrl and getImageSizeSuffix.
 */
package com.zenrevo.remote.base.fm;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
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
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.constants.DoubanConstants;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.favourite.bean.FavoriteBean;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.fm.qingting.QingtingApi;
import com.zenrevo.remote.fm.qingting.bean.QTCategoryList;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandCategory;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandPrograms;
import com.zenrevo.remote.fm.qingting.bean.QTPropertyList;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayModeBean;
import com.zenrevo.remote.midware.bean.tv.TVProgressBean;
import com.zenrevo.remote.midware.bean.tv.TVRemoveFavorBean;
import com.zenrevo.remote.midware.bean.tv.douban.DoubanPlayInfoBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.util.Md5Util;
import com.zenrevo.remote.midware.util.NetworkUtil;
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
import rx.schedulers.Schedulers;

/**
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
public final class FmTvDataConverter {
  private FmTvDataConverter() {
  }
  
  private static final String TAG = FmTvDataConverter.class.getSimpleName();
  
  //for music list
  public static final int ITEM_TYPE_NORMAL = 1;
  /**
   * Row kinds stored in FMBean.setItemType so a list adapter can tell source rows from the
   * separator row; ITEM_TYPE_FOOTER is not set anywhere in this class.
   */
  public static final int ITEM_TYPE_HEADER = 2;
  public static final int ITEM_TYPE_FOOTER = 3;

  //image size
  public static final int IMAGE_SIZE_SMALL = 4;//100
  /**
   * Both sizes are 4, which getImageSizeSuffix maps to the "100_100" suffix, so they produce the
   * same URL.
   */
  public static final int IMAGE_SIZE_THUMB = 4;//100

  /**
   * Scales second-based durations to milliseconds; callers cast to long first so that large second
   * counts do not overflow int.
   */
  public static final int MILLIS_PER_SECOND = 1000;

  /**
   * Builds the fixed home list in display order: four source rows (indexes 0 to 3), a bare header
   * row at 4, then the favorites row at 5. Code that looks rows up by position depends on this
   * order.
   */
  public static List<FMBean> buildFmList() {
    List<FMBean> result = new ArrayList<>();
    FMBean item = new FMBean();
    item.setDrawableResId(R.drawable.music_list_logo_db);
    item.setFmName(ResourceUtils.getString(R.string.douban_fm));
    // Only the first source row shows a login state, read from the session manager each time the
    // list is built; the other source rows get a null user name.
    if (DouBanSessionManager.getInstance().isLoggedIn()) {
      item.setUserName(ResourceUtils.getString(R.string.has_login));
    } else {
      item.setUserName(ResourceUtils.getString(R.string.not_login));
    }
    item.setItemType(ITEM_TYPE_NORMAL);
    result.add(item);

    item = new FMBean();
    item.setDrawableResId(R.drawable.music_list_logo_qt);
    item.setFmName(ResourceUtils.getString(R.string.dragonfly_fm));
    item.setUserName(null);
    item.setItemType(ITEM_TYPE_NORMAL);
    result.add(item);

    item = new FMBean();
    item.setDrawableResId(R.drawable.music_list_logo_xmly);
    item.setFmName(ResourceUtils.getString(R.string.himalaya));
    item.setUserName(null);
    item.setItemType(ITEM_TYPE_NORMAL);
    result.add(item);

    item = new FMBean();
    item.setDrawableResId(R.drawable.music_list_logo_kl);
    item.setFmName(ResourceUtils.getString(R.string.koala));
    item.setUserName(null);
    item.setItemType(ITEM_TYPE_NORMAL);
    result.add(item);

    // The header row sets only its item type and has no icon or name, so the adapter must not rely
    // on those fields for ITEM_TYPE_HEADER.
    item = new FMBean();
    item.setItemType(ITEM_TYPE_HEADER);
    result.add(item);

    item = new FMBean();
    item.setDrawableResId(R.drawable.music_list_index_icon_like);
    item.setFmName(ResourceUtils.getString(R.string.my_favorite));
    item.setItemType(ITEM_TYPE_NORMAL);
    result.add(item);
    return result;
  }

  /**
   * Concatenates the four parts in this fixed order, URL-encodes the result as UTF-8, lowercases
   * it, hashes it with Md5Util and lowercases the hash. For example "a b" + "t" + "d" + "1"
   * becomes "a+btd1" before hashing, and escapes such as "%2F" become "%2f" first. Changing the
   * order or the casing changes the signature.
   */
  public static String createSignature(String appKey, String appToken, String deviceId, String timeStamp) {
    String baseStr = appKey + appToken + deviceId + timeStamp;
    String result = null;
    try {
      result = Md5Util.hashString(URLEncoder.encode(baseStr, "utf-8").toLowerCase()).toLowerCase();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns "1" when NetworkUtil.isWifiEnabled2 reports true and "0" otherwise, as a string flag
   * for request parameters.
   */
  public static String getNetworkFlag(Context context) {
    return NetworkUtil.isWifiEnabled2(context) ? "1" : "0";
  }

  /**
   * Builds the synthetic radio entry with fixed type, cid and hasSub values and no logo, so it can
   * sit beside real categories in the same list.
   */
  public static KaolaCategoryBean createRadioCategory() {
    KaolaCategoryBean item = new KaolaCategoryBean();
    item.setType(1);
    item.setCid("0");
    item.setHasSub("0");
    item.setName(ResourceUtils.getString(R.string.radio));
    item.setLogo(null);
    return item;
  }

  public static MusicCategoryBean createRadioMusicCategory() {
    MusicCategoryBean item = new MusicCategoryBean();
    item.setTitle(ResourceUtils.getString(R.string.radio));
    return item;
  }

  /**
   * Produces a category with a null name, usable as an empty placeholder slot in a category list.
   */
  public static KaolaCategoryBean createEmptyCategory() {
    KaolaCategoryBean item = new KaolaCategoryBean();
    item.setName(null);
    return item;
  }

  /**
   * Returns three name-only categories in fixed order (national, provincial, network); they carry
   * no cid, so callers must identify them by position.
   */
  public static List<KaolaCategoryBean> createRadioCategories() {
    List<KaolaCategoryBean> result = new ArrayList<>();
    result.add(createNamedCategory(ResourceUtils.getString(R.string.national_radio)));
    result.add(createNamedCategory(ResourceUtils.getString(R.string.province_radio)));
    result.add(createNamedCategory(ResourceUtils.getString(R.string.net_radio)));

    return result;
  }

  private static KaolaCategoryBean createNamedCategory(String name) {
    KaolaCategoryBean kaolaCategoryBean = new KaolaCategoryBean();
    kaolaCategoryBean.setName(name);
    return kaolaCategoryBean;
  }

  /**
   * Returns null, not an empty list, when the input is null. Each Category's numeric id is turned
   * into a string id.
   */
  public static List<MusicCategoryBean> ximalayaCategoriesToMusic(List<Category> categories) {
    List<MusicCategoryBean> result = null;
    if (categories != null) {
      result = new ArrayList<>();
      for (Category category : categories) {
        MusicCategoryBean category1 = new MusicCategoryBean(category.getCategoryName(), String.valueOf(category.getId()));
        result.add(category1);
      }
    }
    return result;
  }

  /**
   * Returns null for null input; otherwise each category keeps its name and cid unchanged.
   */
  public static List<MusicCategoryBean> kaolaCategoriesToMusic(List<KaolaCategoryBean> radioCategories) {
    List<MusicCategoryBean> result = null;
    if (radioCategories != null) {
      result = new ArrayList<>();
      for (KaolaCategoryBean bean : radioCategories) {
        MusicCategoryBean category = new MusicCategoryBean(bean.getName(), bean.getCid());
        result.add(category);
      }
    }
    return result;
  }

  /**
   * For non-null input the result starts with the radio entry and a blank MusicCategoryBean, so
   * the source categories begin at index 2. For null input it returns null, without the two
   * leading entries.
   */
  public static List<MusicCategoryBean> qingtingCategoriesToMusic(List<QTOnDemandCategory.DataBean> categories) {
    List<MusicCategoryBean> result = null;
    if (categories != null) {
      result = new ArrayList<>();
      result.add(createRadioMusicCategory());
      result.add(new MusicCategoryBean());
      for (QTOnDemandCategory.DataBean bean : categories) {
        MusicCategoryBean category = new MusicCategoryBean(bean.getName(), String.valueOf(bean.getId()));
        result.add(category);
      }
    }
    return result;
  }

  /**
   * Returns null for null input. Each cover URL goes through resizeCoverUrl at the small size, so
   * "x/default.jpg" becomes "x/100_100.jpg", and an empty image URL becomes null.
   */
  public static List<MusicAlbumBean> kaolaAlbumsToMusic(List<KaolaAlbumBean> albumList) {
    List<MusicAlbumBean> result = null;
    if (albumList != null) {
      result = new ArrayList<>();
      for (KaolaAlbumBean album : albumList) {
        String thumb = resizeCoverUrl(album.getImg(), IMAGE_SIZE_SMALL);
        MusicAlbumBean musicAlbumBean = new MusicAlbumBean(album.getName(), album.getDescription(), thumb, album.getCid());
        result.add(musicAlbumBean);
      }
    }
    return result;
  }

  /**
   * Rewrites only URLs ending in default.jpg or default.png; any other non-empty URL is returned
   * as is, and null or empty input gives null. String.replace swaps every occurrence of the token,
   * not just the trailing one: "a/cover_default.jpg" with size 4 gives "a/cover_100_100.jpg".
   */
  private static String resizeCoverUrl(String originUrl, int size) {
    String result = null;
    if (TextUtils.isEmpty(originUrl)) {
      // an empty url yields null
    } else if (originUrl.endsWith("default.jpg")) {
      result = originUrl.replace("default.jpg", getImageSizeSuffix(size) + ".jpg");
      Log.d(TAG, "result:" + result);
    } else if (originUrl.endsWith("default.png")) {
      result = originUrl.replace("default.png", getImageSizeSuffix(size) + ".png");
      Log.d(TAG, "result:" + result);
    } else {
      result = originUrl;
    }
    return result;
  }

  /**
   * Maps sizes 1 to 4 to square pixel suffixes. Any other value gives "default", so resizeCoverUrl
   * then rebuilds the original file name unchanged.
   */
  private static String getImageSizeSuffix(int size) {
    String suffix;
    switch (size) {
      case 1:
        suffix = "550_550";
        break;
      case 2:
        suffix = "340_340";
        break;
      case 3:
        suffix = "250_250";
        break;
      case 4:
        suffix = "100_100";
        break;
      default:
        suffix = "default";
        break;
    }
    return suffix;
  }

  /**
   * Unlike the category converter, this has no null guard: a null list throws NullPointerException
   * in the for-each. The middle-size cover URL is used directly, with no resizing.
   */
  public static List<MusicAlbumBean> ximalayaAlbumsToMusic(List<Album> albumList) {
    List<MusicAlbumBean> result = new ArrayList<>();
    for (Album album : albumList) {
      MusicAlbumBean musicAlbumBean = new MusicAlbumBean(album.getAlbumTitle(), album.getAlbumIntro(),
          album.getCoverUrlMiddle(), String.valueOf(album.getId()));
      result.add(musicAlbumBean);
    }
    return result;
  }

  /**
   * A program without a thumbs object gets an empty-string image rather than null; otherwise the
   * 800-pixel thumbnail value is used.
   */
  public static List<MusicAlbumBean> qingtingCategoryAlbums(List<QTCategoryList.DataBean> qtCategoryList) {
    List<MusicAlbumBean> result = new ArrayList<>();
    for (QTCategoryList.DataBean bean : qtCategoryList) {
      QTCategoryList.DataBean.ThumbsBean thumbs = bean.getThumbs();
      MusicAlbumBean album = new MusicAlbumBean(bean.getTitle(), bean.getDescription(),
          (thumbs == null) ? "" : thumbs.getValue800_thumb(),
          String.valueOf(bean.getId()));
      result.add(album);
    }

    return result;
  }

  /**
   * Track durations are taken as seconds and converted to milliseconds; for example 215 becomes
   * 215000. The playable URL is the 64 m4a variant.
   */
  public static List<MusicDetailBean> ximalayaTracksToMusic(List<Track> tracks) {
    List<MusicDetailBean> result = new ArrayList<>();
    for (Track track : tracks) {
      MusicDetailBean musicDetailBean = new MusicDetailBean(track.getTrackTitle(), track.getTrackIntro(),
          track.getCoverUrlLarge(),
          track.getPlayUrl64M4a(),
          String.valueOf(track.getDataId()),
          track.getDuration() * (long) MILLIS_PER_SECOND);
      result.add(musicDetailBean);
    }
    return result;
  }

  /**
   * Every program shares the imageUrl passed in, because the programs carry no cover of their own
   * here. A program is dropped when it has no media info or an empty bitrate list, so the result
   * can be shorter than dataList.
   */
  public static List<MusicDetailBean> qingtingProgramsToMusic(List<QTOnDemandPrograms.DataBean> dataList, String imageUrl) {
    List<MusicDetailBean> result = new ArrayList<>();
    for (QTOnDemandPrograms.DataBean dataBean : dataList) {
      QTOnDemandPrograms.DataBean.MediainfoBean mediainfo = dataBean.getMediainfo();
      if (mediainfo != null) {
        List<QTOnDemandPrograms.DataBean.MediainfoBean.BitratesUrlBean> bitratesUrlBeen = mediainfo.getBitrates_url();
        if (bitratesUrlBeen != null && !bitratesUrlBeen.isEmpty()) {
          // Only the first bitrate entry is used; its file path is turned into a full on-demand
          // URL by QingtingApi.
          QTOnDemandPrograms.DataBean.MediainfoBean.BitratesUrlBean url = bitratesUrlBeen.get(0);
          String path = url.getFile_path();
          String playUrl = QingtingApi.getInstance().getOnDemandPlayUrl(path);
          MusicDetailBean musicDetailBean = new MusicDetailBean(dataBean.getTitle(), dataBean.getDescription(),
              imageUrl, playUrl, String.valueOf(dataBean.getId()), dataBean.getDuration() * (long) MILLIS_PER_SECOND);
          Log.i(TAG, playUrl + "");
          result.add(musicDetailBean);
        }
      }

    }
    return result;
  }

  /**
   * Durations are passed through unscaled, unlike the second-based sources. Covers are requested
   * at size 1, so a "default.jpg" suffix becomes "550_550.jpg".
   */
  public static List<MusicDetailBean> kaolaAudiosToMusic(List<KaolaAudioBean> audios) {
    List<MusicDetailBean> result = new ArrayList<>();
    for (KaolaAudioBean audioBean : audios) {
      MusicDetailBean musicDetail = new MusicDetailBean(audioBean.getTitle(), audioBean.getDescription(),
          resizeCoverUrl(audioBean.getCover(), 1),
          audioBean.getPlayurl(),
          audioBean.getAid(),
          audioBean.getDuration());
      result.add(musicDetail);
    }
    return result;
  }

  /**
   * Results with an empty cid are skipped, since the album id would be missing. The literal text
   * "null" in a description is cleared to a real null, which changes the caller's bean in place.
   */
  public static List<MusicAlbumBean> kaolaSearchToAlbums(List<KaolaSearchAudioBean> beans) {
    List<MusicAlbumBean> result = new ArrayList<>();
    for (KaolaSearchAudioBean bean : beans) {
      if (!TextUtils.isEmpty(bean.getCid())) {
        if ("null".equalsIgnoreCase(bean.getDescription())) {
          bean.setDescription(null);
        }
        MusicAlbumBean album = new MusicAlbumBean(bean.getName(), bean.getDescription(), bean.getImg(), bean.getCid());
        result.add(album);
      }
    }
    return result;
  }

  /**
   * Same three region names as createRadioCategories but as MusicCategoryBean with null ids, so
   * callers must tell them apart by position.
   */
  public static List<MusicCategoryBean> createRadioRegionCategories() {
    List<MusicCategoryBean> result = new ArrayList<>();
    result.add(new MusicCategoryBean(ResourceUtils.getString(R.string.national_radio), null));
    result.add(new MusicCategoryBean(ResourceUtils.getString(R.string.province_radio), null));
    result.add(new MusicCategoryBean(ResourceUtils.getString(R.string.net_radio), null));
    return result;
  }

  /**
   * Two fixed entries with hard-coded ids come first, then one entry per live category. A null
   * list throws NullPointerException in the for-each.
   */
  public static List<MusicCategoryBean> qingtingLiveToMusic(List<QTLiveCategories.DataBean> liveCategories) {
    List<MusicCategoryBean> result = new ArrayList<>();
    result.add(new MusicCategoryBean(ResourceUtils.getString(R.string.national_radio), "1242"));
    result.add(new MusicCategoryBean(ResourceUtils.getString(R.string.net_radio), "1243"));
    for (QTLiveCategories.DataBean bean : liveCategories) {
      MusicCategoryBean category = new MusicCategoryBean(bean.getName(), String.valueOf(bean.getId()));
      result.add(category);
    }
    return result;
  }

  /**
   * Live radio has no fixed length, so duration is 0. The cover is resized like kaolaAudiosToMusic
   * uses it, at size 1.
   */
  public static List<MusicDetailBean> kaolaRadiosToMusic(List<KaolaRadioBean> livePrograms) {
    List<MusicDetailBean> result = new ArrayList<>();
    for (KaolaRadioBean liveProgram : livePrograms) {
      MusicDetailBean bean = new MusicDetailBean(liveProgram.getName(), liveProgram.getDesc(),
          resizeCoverUrl(liveProgram.getPic(), 1),
          liveProgram.getPlayUrl(),
          liveProgram.getId(), 0);
      result.add(bean);
    }
    return result;
  }

  /**
   * Builds each play URL from the program id through QingtingApi. A missing thumbs object gives an
   * empty image string, and duration is 0 because the stream is live.
   */
  public static List<MusicDetailBean> qingtingPropertiesToMusic(List<QTPropertyList.DataBean> livePrograms) {
    List<MusicDetailBean> result = new ArrayList<>();
    for (QTPropertyList.DataBean liveProgram : livePrograms) {
      QTPropertyList.DataBean.ThumbsBean thumbs = liveProgram.getThumbs();
      String playUrl = QingtingApi.getInstance().getLivePlayUrl(String.valueOf(liveProgram.getId()));
      Log.i(TAG, playUrl + "");
      MusicDetailBean bean = new MusicDetailBean(liveProgram.getTitle(), liveProgram.getDescription(),
          (thumbs == null) ? "" : thumbs.getValue800_thumb(),
          playUrl,
          String.valueOf(liveProgram.getId()), 0);
      result.add(bean);
    }
    return result;
  }

  /**
   * Converts the value list of one live category into selectable sub-categories, keeping name and
   * stringified id.
   */
  public static List<MusicCategoryBean> qingtingValuesToMusic(List<QTLiveCategories.DataBean.ValuesBean> values) {
    List<MusicCategoryBean> result = new ArrayList<>();
    for (QTLiveCategories.DataBean.ValuesBean valuesBean : values) {
      MusicCategoryBean category = new MusicCategoryBean(valuesBean.getName(), String.valueOf(valuesBean.getId()));
      result.add(category);
    }
    return result;
  }

  /**
   * Area ids are already strings and are copied directly, so no conversion is needed.
   */
  public static List<MusicCategoryBean> kaolaAreasToMusic(List<KaolaAreaBean> areas) {
    List<MusicCategoryBean> result = new ArrayList<>();
    for (KaolaAreaBean bean : areas) {
      MusicCategoryBean category = new MusicCategoryBean(bean.getName(), bean.getId());
      result.add(category);
    }
    return result;
  }

  /**
   * Every produced TVAudioBean shares the same subtitle, album name, source and type. Begin and
   * end times are empty strings, and the duration is copied as stored in MusicDetailBean.
   */
  public static List<TVAudioBean> toTvAudios(List<MusicDetailBean> audios, String subtitle,
                                             String albumName, String audioSource, String audioType) {
    List<TVAudioBean> result = new ArrayList<>();
    for (MusicDetailBean detail : audios) {
      TVAudioBean bean = new TVAudioBean(detail.getId(),//id
          detail.getTitle(),//name
          detail.getImgUrl(),
          subtitle,
          albumName,
          detail.getPlayUrl(),
          audioSource,
          audioType,
          "",
          "",
          detail.getDuration()
      );
      result.add(bean);
    }
    return result;
  }

  /**
   * position becomes audio_index, the entry the TV should start with; it is not checked against
   * the list size. The bean is handed to FMPlayManager before serialization, so later progress and
   * play-mode builders operate on this playlist.
   */
  public static String buildTvPlayParams(int position, List<MusicDetailBean> audios, String subtitle,
                                         String albumName, String action, String actionType,
                                         String audioSource,
                                         String audioType) {
    TVPlayBean bean = new TVPlayBean();
    bean.setAction(action);
    bean.setAction_type(actionType);
    bean.setAudio_index(position);
    bean.setAudios(toTvAudios(audios, subtitle, albumName, audioSource, audioType));
    FMPlayManager.getInstance().onTvPlayed(bean);
    return JsonUtils.toJson(bean);
  }

  /**
   * When the song list is null or empty, the audios field is left unset rather than set to an
   * empty list, but the bean is still recorded and serialized.
   */
  public static String buildDoubanListPlayParams(int position, List<DouBanPlayList.SongBean> audios,
                                                 String albumName,
                                                 String action,
                                                 String actionType,
                                                 String audioSource,
                                                 String audioType) {
    TVPlayBean bean = new TVPlayBean();
    bean.setAction(action);
    bean.setAction_type(actionType);
    bean.setAudio_index(position);
    if (audios != null && !audios.isEmpty()) {
      bean.setAudios(doubanSongsToTvAudios(audios, albumName, audioSource, audioType));
    }
    FMPlayManager.getInstance().onTvPlayed(bean);
    return JsonUtils.toJson(bean);
  }

  /**
   * albumName arrives as the subtitle parameter and fills the category slot, while the song's own
   * album title fills the album slot. Song length is multiplied by 1000, so 240 becomes 240000.
   */
  public static List<TVAudioBean> doubanSongsToTvAudios(List<DouBanPlayList.SongBean> audios, String subtitle, String audioSource, String audioType) {
    List<TVAudioBean> result = new ArrayList<>();
    for (DouBanPlayList.SongBean detail : audios) {
      TVAudioBean bean = new TVAudioBean(detail.getSid(),//id
          detail.getTitle(),//name
          detail.getPicture(),
          detail.getAlbumtitle(),
          subtitle,
          detail.getUrl(),
          audioSource,
          audioType,
          "",
          "",
          detail.getLength() * MILLIS_PER_SECOND
      );
      result.add(bean);
    }
    return result;
  }

  /**
   * Builds a one-element list that also carries the artist. As a side effect, the session's
   * auto-login flag is set to whether the song is liked (like == 1).
   */
  public static List<TVAudioBean> doubanSongToTvAudios(DouBanPlayList.SongBean result, String subtitle, String audioSource, String audioType) {
    List<TVAudioBean> list = new ArrayList<>();
    TVAudioBean bean = new TVAudioBean(result.getSid(),//id
        result.getTitle(),//name
        result.getPicture(),
        result.getAlbumtitle(),
        subtitle,
        result.getUrl(),
        audioSource,
        audioType,
        "",
        "",
        result.getLength() * MILLIS_PER_SECOND,
        result.getArtist()
    );
    bean.setDouban_redheart(result.getLike() == 1);
    DouBanSessionManager.getInstance().setAutoLogin(bean.isDouban_redheart());
    list.add(bean);
    return list;
  }

  /**
   * A command with no audios and index 0, used for requests that need only an action and action
   * type, such as the like-list query in requestLikeList.
   */
  public static String buildEmptyPlayParams(String keyword, String actionType) {
    TVPlayBean bean = new TVPlayBean();
    bean.setAction(keyword);
    bean.setAction_type(actionType);
    bean.setAudio_index(0);
    bean.setAudios(null);
    String json = JsonUtils.toJson(bean);
    Log.d(TAG, "generateEmptyRequestParam-->" + json);
    return json;
  }

  /**
   * Returns null for a null response; otherwise copies the four playlist fields into a new
   * TVPlayBean, without touching FMPlayManager.
   */
  public static TVPlayBean fromTvResponse(BasicTVResponse result) {
    TVPlayBean bean;
    if (result == null) {
      bean = null;
    } else {
      bean = new TVPlayBean();
      bean.setAction(result.getAction());
      bean.setAction_type(result.getAction_type());
      bean.setAudio_index(result.getAudio_index());
      bean.setAudios(result.getAudios());
    }
    return bean;
  }

  /**
   * Chooses the first non-empty field in the order singer, album, category; empty strings count as
   * missing, and null is returned when all three are empty. The audio itself must not be null.
   */
  public static String getDisplaySubtitle(TVAudioBean audio) {
    String subtitle;

    if (!TextUtils.isEmpty(audio.getSinger_name())) {
      subtitle = audio.getSinger_name();
    } else if (!TextUtils.isEmpty(audio.getAlbum_name())) {
      subtitle = audio.getAlbum_name();
    } else if (!TextUtils.isEmpty(audio.getCategory_name())) {
      subtitle = audio.getCategory_name();
    } else {
      subtitle = null;
    }
    return subtitle;
  }

  /**
   * Maps the four known source keys to their display names. An unknown key gives an empty string,
   * and a null key throws NullPointerException, because switching on a null String does.
   */
  public static String getSourceName(TVAudioBean audio) {
    String name = "";
    switch (audio.getAudio_source()) {
      case "douban":
        name = ResourceUtils.getString(R.string.douban_fm);
        break;
      case "qingting":
        name = ResourceUtils.getString(R.string.dragonfly_fm);
        break;
      case "xmly":
        name = ResourceUtils.getString(R.string.himalaya);
        break;
      case "kaola":
        name = ResourceUtils.getString(R.string.koala);
        break;
      default:
        break;
    }
    return name;
  }

  /**
   * Unlike toTvAudios, each favorite carries its own source, type, begin and end times and singer,
   * so mixed-source favorites keep their origin.
   */
  private static List<TVAudioBean> favoritesToTvAudios(List<FavoriteBean> favoriteBeen) {
    List<TVAudioBean> result = new ArrayList<>();
    for (FavoriteBean audio : favoriteBeen) {
      TVAudioBean bean = new TVAudioBean(audio.getId(),
          audio.getName(),
          audio.getImg_url(),
          audio.getAlbum_name(),
          audio.getCategory_name(),
          audio.getAudio_url(),
          audio.getAudio_source(),
          audio.getAudio_type(),
          audio.getBegin_time(),
          audio.getEnd_time(),
          audio.getAudio_duration(),
          audio.getSinger_name()
          );
      result.add(bean);
    }
    return result;
  }

  /**
   * Follows the same pattern as buildTvPlayParams: the audios stay unset for a null or empty list,
   * and the bean is recorded with FMPlayManager before serialization.
   */
  public static String buildFavoritePlayParams(int position, List<FavoriteBean> audios, String action, String actionType) {
    TVPlayBean bean = new TVPlayBean();
    bean.setAction(action);
    bean.setAction_type(actionType);
    bean.setAudio_index(position);
    if (audios != null && !audios.isEmpty()) {
      bean.setAudios(favoritesToTvAudios(audios));
    }
    FMPlayManager.getInstance().onTvPlayed(bean);
    return JsonUtils.toJson(bean);
  }

  /**
   * Wraps the current play bean from FMPlayManager and attaches the ids to remove. Whether a null
   * play bean is accepted depends on the TVRemoveFavorBean constructor.
   */
  public static String buildRemoveFavorParams(List<String> ids) {
    TVRemoveFavorBean bean = new TVRemoveFavorBean(FMPlayManager.getInstance().getPlayBean());
    bean.setUnlike_list(ids);
    return JsonUtils.toJson(bean);
  }

  public static List<MusicAlbumBean> qingtingSearchToMusic(List<QTSearchAlbumBean> qtSearchList) {
    List<MusicAlbumBean> result = new ArrayList<>();
    for (QTSearchAlbumBean bean : qtSearchList) {
      MusicAlbumBean album = new MusicAlbumBean(bean.getTitle(), bean.getDescription(), bean.getCover(), bean.getId());
      result.add(album);
    }
    return result;
  }

  public static List<MusicAlbumBean> doubanSearchToMusic(List<DoubanSearchChannelBean> beans) {
    List<MusicAlbumBean> result = null;
    if (beans != null) {
      result = new ArrayList<>();
      for (DoubanSearchChannelBean bean : beans) {
        MusicAlbumBean album = new MusicAlbumBean(bean.getName(), bean.getIntro(), bean.getCover(), bean.getId());
        result.add(album);
      }
    }
    return result;
  }

  /**
   * Returns null unless a play bean with a non-null audio list exists, so callers must handle null
   * before sending. Progress and duration are copied without unit conversion.
   */
  public static String buildProgressParams(int currentProgress, int duration) {
    TVPlayBean playBean = FMPlayManager.getInstance().getPlayBean();
    String result = null;
    if (playBean != null && playBean.getAudios() != null) {
      TVProgressBean bean = new TVProgressBean(playBean);
      bean.setAction_type("seekprogress");
      bean.setCurrent_progress(currentProgress);
      bean.setTotal_progeress(duration);
      result = JsonUtils.toJson(bean);
    }
    return result;
  }

  /**
   * Needs only a play bean, not an audio list, so it can produce JSON where buildProgressParams
   * would return null.
   */
  public static String buildPlayModeParams(String playMode) {
    TVPlayBean playBean = FMPlayManager.getInstance().getPlayBean();
    String result;
    if (playBean == null) {
      result = null;
    } else {
      TVPlayModeBean bean = new TVPlayModeBean(playBean);
      bean.setPlay_order(playMode);
      result = JsonUtils.toJson(bean);
      Log.d(TAG, "params:" + result);
    }
    return result;
  }

  /**
   * Does nothing when no TV is connected. The request runs on the io scheduler and its callbacks
   * run on the Android main thread, so FMPlayManager is updated on the UI thread.
   */
  public static void requestLikeList() {
    final ZenrevoTv connectedTv = TvHelper.getConnectedTv();
    if (connectedTv != null) {
      final String params = buildEmptyPlayParams("fm_audio", "likelist");
      LocalTvClient.getLocalService()
          .sendAction(connectedTv.getIp(),
              String.valueOf(connectedTv.getPort()), "fm_audio", params)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              // A failed request is only logged, and the stored audio list keeps its previous
              // contents.
              Log.d(TAG, "request likelist-->onError,err msg:" + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
              // The raw Observable item is cast to BasicTVResponse; a different item type would
              // throw ClassCastException here.
              handleLikeResponse((BasicTVResponse) o);
            }

            public void handleLikeResponse(BasicTVResponse result) {
              Log.d(TAG, "request likelist-->onNext");
              // Replaces the stored list only when both the response and its audios are present,
              // so an empty reply does not clear it.
              if (result != null && result.getAudios() != null) {
                FMPlayManager.getInstance().setAudioList(result.getAudios());
              }
            }
          });
    }
  }

  /**
   * Builds a single entry with the source and type fixed to "douban" and "music", and passes the
   * length unscaled, unlike doubanSongsToTvAudios.
   */
  private static TVAudioBean doubanSongToTvAudio(DouBanPlayList.SongBean result, String subtitle) {
    return new TVAudioBean(result.getSid(),//id
        result.getTitle(),//name
        result.getPicture(),
        result.getAlbumtitle(),
        subtitle,
        result.getUrl(),
        "douban",
        "music",
        "",
        "",
        result.getLength()
    );
  }

  /**
   * Always copies the current user into the token, even when it is null, whereas buildDoubanInfo
   * adds it only on request.
   */
  public static DoubanPlayInfoBean buildDoubanPlayInfo(String type, String sid, String channel) {
    DoubanPlayInfoBean bean = new DoubanPlayInfoBean();
    bean.setToken(DouBanSessionManager.getInstance().getCurrentUser());
    bean.setAlt("json");
    bean.setApi_key("YOUR_DOUBAN_API_KEY");
    bean.setApp_name("YOUR_DOUBAN_APP_NAME");
    bean.setChannel(channel);
    bean.setClient(DoubanConstants.CLIENT);
    bean.setFormats("aac,mp3");
    bean.setType(type);
    bean.setUuid(DoubanConstants.UUID);
    bean.setVersion("1");
    bean.setSid(sid);
    return bean;
  }

  /**
   * Always targets index 0 with a one-song list, attaches the play info built by buildDoubanInfo,
   * records the bean with FMPlayManager and returns its JSON.
   */
  public static String buildDoubanSongPlayParams(String playMode, String keyword, String actionType, String subtitle, String albumName, boolean putToken, String channel, DouBanPlayList.SongBean result) {
    TVPlayBean bean = new TVPlayBean();
    bean.setAction(keyword);
    bean.setAction_type(actionType);
    bean.setAudio_index(0);
    bean.setAudios(doubanSongToTvAudios(result, playMode, subtitle, albumName));
    bean.setDouban_info(buildDoubanInfo(putToken, playMode, result.getSid(), channel));
    FMPlayManager.getInstance().onTvPlayed(bean);
    return JsonUtils.toJson(bean);
  }

  /**
   * The token is set only when putToken is true and a current user exists, so anonymous requests
   * simply omit it. playMode becomes the request type.
   */
  private static DoubanPlayInfoBean buildDoubanInfo(boolean putToken, String playMode, String sid, String channel) {
    DoubanPlayInfoBean bean = new DoubanPlayInfoBean();
    if (putToken && DouBanSessionManager.getInstance().getCurrentUser() != null) {
      bean.setToken(DouBanSessionManager.getInstance().getCurrentUser());
    }
    bean.setAlt("json");
    bean.setApi_key("YOUR_DOUBAN_API_KEY");
    bean.setApp_name("YOUR_DOUBAN_APP_NAME");
    bean.setChannel(channel);
    bean.setClient(DoubanConstants.CLIENT);
    bean.setFormats("aac,mp3");
    bean.setType(playMode);
    bean.setUuid(DoubanConstants.UUID);
    bean.setVersion("1");
    bean.setSid(sid);
    return bean;
  }

  /**
   * 获取缩略图的占位符
   */
  public static ShapeDrawable createThumbPlaceholder() {
    RectShape shape = new RectShape();
    ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
    shapeDrawable.getPaint().setColor(0x6CFF);
    // Both width and height come from the thumb_width dimension, so the placeholder is always
    // square.
    shapeDrawable.setBounds(new Rect(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.thumb_width), ResourceUtils.getDimensionPixelSize(R.dimen.thumb_width)));
    return shapeDrawable;
  }

  /**
   * Falls back to 0 when nothing has been played yet, so callers always get a usable list
   * position.
   */
  public static int getCurrentAudioIndex() {
    TVPlayBean playBean = FMPlayManager.getInstance().getPlayBean();
    int currentIndex;
    if (playBean == null) {
      currentIndex = 0;
    } else {
      currentIndex = playBean.getAudio_index();
    }
    return currentIndex;
  }
}
