package com.zenrevo.remote.midware.network.api;

import com.zenrevo.remote.appstore.bean.AppResponse;
import com.zenrevo.remote.midware.bean.DeviceBean;
import com.zenrevo.remote.midware.bean.OtherBean;
import com.zenrevo.remote.midware.bean.PlayStateBean;
import com.zenrevo.remote.midware.bean.ProjectBean;
import com.zenrevo.remote.midware.bean.TvPhotoBean;
import com.zenrevo.remote.midware.bean.VolumeBean;
import com.zenrevo.remote.midware.bean.program.ProgramBean;
import com.zenrevo.remote.midware.bean.program.StillBean;
import com.zenrevo.remote.midware.bean.program.TiebaBean;
import com.zenrevo.remote.midware.pojo.jsonparser.apptv.AppTvBean;
import com.zenrevo.remote.midware.pojo.jsonparser.douban.LCommentItem;
import com.zenrevo.remote.midware.pojo.jsonparser.douban.SCommentItem;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Fixed absolute URLs like this one replace the client's base URL, and the argument travels as
     * the key query parameter.
     */
    @GET("http://media.example/tieba")
    Observable<TiebaBean> getTieba(@Query("key") String key);

    @GET("http://media.example/castdetail")
    Observable<ProgramBean> getProgram(@Query("programSid") String key);

    /**
     * Example: getStills(pid, l, w) adds programSid, long and wide as query parameters, in that
     * order.
     */
    @GET("http://media.example/stills")
    Observable<StillBean> getStills(@Query("programSid") String pid, @Query("long") String aLong, @Query("wide") String wide);

    @GET("http://media.example/baidutieba")
    Observable<OtherBean> getBaiduTieba(@Query("program") String name);

    @GET("http://media.example/doubanmovie")
    Observable<OtherBean> getMovieDetail(@Query("doubanid") String name);

    /**
     * The log text goes in the query string of a GET, so it is URL-encoded and sent as part of the
     * URL.
     */
    @GET("http://logs.example/log")
    Call<ResponseBody> uploadLog(
            @Query("app") String app,
            @Query("did") String did,
            @Query("log") String log);

    @GET("http://reviews.example/Service/DoubanReview")
    Observable<List<LCommentItem>> getReviews(@Query("doubanId") String name);

    @GET("http://comments.example/Service/DoubanComment")
    Observable<List<SCommentItem>> getShortComments(@Query("doubanId") String name);

    @GET("http://apps.example/api/mobile/position")
    Observable<AppResponse> getAppPositions(
            @Query("page") String page,
            @Query("code") String code,
            @Query("version") String version);

    /**
     * Example: startApp(ip, port, action, pkg) requests the TV at that ip and port with Action and
     * packageName as query parameters, and returns the reply body unparsed.
     */
    @GET("http://{ip}:{port}")
    Call<ResponseBody> startApp(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Query("packageName") String packageName);

    @GET("http://{ip}:{port}")
    Observable<AppTvBean> getAppList(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action);

    @GET("http://{ip}:{port}")
    Call<ResponseBody> sendAction(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action);

    @GET("http://{ip}:{port}")
    Call<ResponseBody> sendEvent(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Query("Event") String Event);

    /**
     * The path values pick the host to contact, while the ip and port queries carry a second
     * address as arguments.
     */
    @GET("http://{serverIP}:{serverPort}")
    Call<ResponseBody> registerDevice(
            @Path("serverIP") String serverIP,
            @Path("serverPort") String serverPort,
            @Query("Action") String Action,
            @Query("ip") String ip,
            @Query("port") String port);

    /**
     * The path ip picks the TV to contact, while the query named ip carries the phone's own
     * address; HeartBeat calls this with Action heartbeat.
     */
    @GET("http://{ip}:{port}")
    Observable<ResponseBody> registerMobile(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Query("mobileName") String mobileName,
            @Query("ip") String mobileIp);

    @GET("http://{ip}:{port}")
    Observable<TvPhotoBean> getPhotos(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Query("Type") String type);

    /**
     * Sends each list entry as its own part of one multipart POST, where uploadImage sends a
     * single part.
     */
    @Multipart
    @POST("http://{ip}:{port}")
    Observable<ProjectBean> uploadImages(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Part List<MultipartBody.Part> files);

    @Multipart
    @POST("http://{ip}:{port}")
    Call<ResponseBody> uploadImage(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Part MultipartBody.Part file);

    /**
     * Gson parses the reply into a PlayStateBean; a body that is not matching JSON ends the
     * Observable with an error.
     */
    @GET("http://{ip}:{port}")
    Observable<PlayStateBean> getPlayState(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action);

    @GET("http://{ip}:{port}")
    Call<DeviceBean> getDeviceInfo(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action);

    @GET("http://{ip}:{port}")
    Observable<VolumeBean> getVolume(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String action);

    /**
     * The volume travels as a string query value, so callers format the number themselves.
     */
    @GET("http://{ip}:{port}")
    Call<ResponseBody> setVolume(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Query("volume") String volume);

    @GET("http://{ip}:{port}")
    Call<ResponseBody> playProgram(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action,
            @Query("sid") String sid);

    /**
     * Query parameters follow declaration order, so Action comes after path and appName here.
     */
    @GET("http://{ip}:{port}")
    Call<ResponseBody> installApkFromUrl(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("path") String path,
            @Query("appName") String appName,
            @Query("Action") String action);

    /**
     * Generic command endpoint: HeartBeat sends getDeviceName through it and treats any reply as a
     * sign that the TV is alive.
     */
    @GET("http://{ip}:{port}")
    Observable<ResponseBody> sendCommand(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("Action") String Action);

    /**
     * As in installApkFromUrl, Action is the last query parameter.
     */
    @GET("http://{ip}:{port}")
    Call<ResponseBody> setDeviceName(
            @Path("ip") String ip,
            @Path("port") String port,
            @Query("name") String name,
            @Query("Action") String Action);
}
