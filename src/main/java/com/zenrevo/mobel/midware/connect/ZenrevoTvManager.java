/*
 * Controls one connected TV through a singleton. connect stores the TV in the static mWhTv, tells
 * the TV this phone's Wi-Fi address and then hands the device to UpnpCore; disConnect reverses
 * both. TV commands are GETs to the TV's HTTP server carrying an Action parameter, uploads are
 * multipart POSTs, playback goes through UpnpCore, and program, comment and forum lookups go to
 * cloud bases from Config. Because getHttpServer is null until connect runs, connect must precede
 * the TV commands.
 */
package com.zenrevo.mobel.midware.connect;

import com.zenrevo.remote.midware.connect.ZenrevoTv;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.zenrevo.mobel.midware.Config;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.pojo.ServiceActionEnum;
import com.zenrevo.mobel.midware.upnphelp.UpnpCore;
import com.zenrevo.mobel.midware.utils.LogUtil;
import com.zenrevo.remote.midware.util.NetworkUtil;

import java.io.File;
import java.net.Socket;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * 集合了多种TV控制命令
 * 
 * 
 */
public class ZenrevoTvManager {

	/**
	 * Play types passed unchanged through whalePlay to UpnpCore.doPlay.
	 */
	public final static int PLAY_TYPE_AUDIO = 1;
	public final static int PLAY_TYPE_VIDEO = 2;
	public final static int PLAY_TYPE_IMAGE = 3;

	/**
	 * Static and public, so it is the one connection shared by every user; null means no TV, set
	 * by connect and cleared by disConnect.
	 */
	public static ZenrevoTv mWhTv = null;
	private boolean mTvInPlaying = false;
	Socket socket;
	private String mPlayingSid = "s9n8tuefsttu";

	private String LOG_TAG = "ZenrevoTvManager";

	private static ZenrevoTvManager mWhTvManager = null;
	private ZenrevoApi api = ZenrevoApi.getInstance();
	private Context context;

	private ZenrevoTvManager(Context context) {
		this.context = context;
	}

	private ZenrevoTv getZenrevoTv() {
		return mWhTv;
	}

	/**
	 * 获取TvManager单实例
	 */
	public static ZenrevoTvManager getInstance(Context context) {

		// No locking; the first caller's context is the one kept and used for Wi-Fi lookups and
		// uploads.
		if (mWhTvManager == null) {
			mWhTvManager = new ZenrevoTvManager(context);
		}
		return mWhTvManager;

	}

	/**
	 * 设置需要连接的对象
	 * 
	 * @param tv
	 */

	public void connect(ZenrevoTv tv) {
		// Must be set before sendUdpServerInfo, which builds its URL from getHttpServer and so
		// from mWhTv; the other order would address the previous TV or none.
		mWhTv = tv;
		sendUdpServerInfo(NetworkUtil.getWifiIpAddress(context), "12323", null);

		UpnpCore.getUpnpCore().deviceConnect(tv);

	}

	/**
	 * 获取Tv的服务器地址
	 * 
	 * @return 未连接时为null
	 */
	public String getHttpServer() {

		return mWhTv != null ? "http://" + mWhTv.getIp() + ":"
				+ mWhTv.getPort() : null;
	}

	/**
	 * Uses a fixed port so a TV can be addressed by ip alone before connect, as getDeviceName
	 * does.
	 */
	public String getHttpServer(String ip) {

		return "http://" + ip + ":12321";
	}

	/**
	 * 断开连接 当前连接的TvHost置空
	 */
	public void disConnect() {
		// Local state is cleared first, so isConnect already reports false while UPnP disconnects.
		mWhTv = null;
		UpnpCore.getUpnpCore().deviceDisconnect();

	}

	/**
	 * 判断当前连接状态
	 * 
	 * @return 当前是否处于连接状态
	 */
	public boolean isConnect() {
		// Both the TV object and its ip must be present; a TV stored with a null ip counts as not
		// connected.
		return mWhTv != null && mWhTv.getIp() != null;
	}

	/**
	 * 请求TV服务器端名称
	 * 
	 * @param ip
	 * @param listener
	 */

	public void getDeviceName(String ip, final SimpleHttpListener listener) {
		HttpParams params = new BasicHttpParams();
		params.setParameter("Action", "getDeviceName");
		// The Action goes in the URL itself, and the call blocks the caller's thread until the TV
		// answers or a short timeout fails it.
		api.getDeviceName(getHttpServer(ip) + "/?Action=getDeviceName",
				null, listener);
	}

	public void sentKeyEvent(WhaleKey key, SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "SentKey");
		// The key's integer code goes as a decimal string, so Key_Up becomes "19".
		params.add("Event", "" + key.getValue());

		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	/**
	 * 同步播放状态
	 * 
	 * @param httpListener
	 */
	public void getTvPlayingStatus(SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "getPlayingStatus");
		// When not connected nothing is sent and the listener is never called.
		if (mWhTv != null && mWhTv.getIp() != null) {
			api.doGetRequest(getHttpServer(), params, httpListener);
		}
	}

	/**
	 * 设置播放音量
	 * 
	 * @param httpListener
	 */
	public void setVolume(int volume, SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "SetVolume");
		params.add("volume", "" + volume);
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	public void getVolume( SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "GetVolume");
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	/**
	 * 全屏截屏并保存
	 */
	public void sentScreenShotCmd() {

		RequestParams params = new RequestParams();
		params.add("Action", "ScreenShot");

		if (mWhTv != null && mWhTv.getIp() != null) {

			api.doGetRequest(getHttpServer(), params, null);
		}
	}

	/**
	 * 安装本地已下载的apk
	 * 
	 * @param apkName
	 * @param path
	 * @param httpListener
	 */
	public void installLocalApp(String apkName, String path,
			SimpleHttpListener httpListener) {
		try {
			RequestParams params = new RequestParams();
			File file = new File(path);

			// The file becomes the multipart field apkFile; a repeatable entity lets the library
			// resend the body, and turning off the JSON streamer keeps it a multipart form.
			params.put("apkFile", file, "application/octet-stream");

			params.setHttpEntityIsRepeatable(true);
			params.setUseJsonStreamer(false);
			api.installLocalApp(getHttpServer() + "/?Action=InstallLocalApk",
					context, params, httpListener);
		} catch (Exception fnfException) {
			LogUtil.e(LOG_TAG, "executeSample failed with FileNotFoundException",
					fnfException);
		}
	}

	public void installAppFromNet(String appName, String appUrl) {
		RequestParams params = new RequestParams();
		// An empty name or URL is left out rather than sent blank; Action is always present.
		if (!TextUtils.isEmpty(appUrl)) {

			params.add("path", appUrl);
		}
		if (!TextUtils.isEmpty(appName)) {

			params.add("appName", appName);
		}
		params.add("Action", "InstallNetApk");
		if (mWhTv != null && mWhTv.getIp() != null) {

			// Sent without a listener, so the outcome is not reported.
			api.doGetRequest(getHttpServer(), params, null);
		}

	}

	public void setWallpapers(String[] paths,
			final SimpleHttpListener httpListener) {

		try {

			RequestParams params = new RequestParams();
			// At most ten files are attached, as img0 to img9; with twelve paths, the last two are
			// dropped.
			for (int i = 0; i < paths.length && i < 10; i++) {
				File file = new File(paths[i]);

				params.put("img" + i, file, "application/octet-stream");

				params.setHttpEntityIsRepeatable(true);
				params.setUseJsonStreamer(false);
			}
			// 所有图片放入同一请求后只上传一次
			if (paths.length > 0) {
				api.postUploadImage(getHttpServer()
						+ "/?Action=SetWallpapers", context, params,
						httpListener);
			}
		} catch (Exception fnfException) {
			LogUtil.e(LOG_TAG, "executeSample failed with FileNotFoundException",
					fnfException);
		}
	}

	public void delScreenSaver(String picNames, SimpleHttpListener httpListener) {

		RequestParams params = new RequestParams();
		// All names travel in one parameter value, so any separation between them is carried in
		// the caller's string.
		params.add("name", picNames);
		params.add("Action", "delScreenImg");
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	public void startScreenSaverApp(SimpleHttpListener httpListener) {

		RequestParams params = new RequestParams();
		params.add("Action", "startScreenApp");
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	/**
	 * 通过UPnP在TV端播放
	 * 
	 * @param playType
	 * @param filePath
	 */

	public void whalePlay(int playType, String filePath) {
		// Playback uses UpnpCore's connected device rather than the HTTP server, so it depends on
		// the deviceConnect call made in connect.
		UpnpCore.getUpnpCore().doPlay(playType, filePath);

	}

	/**
	 * The progress string is forwarded to UpnpCore.seekPlay unchanged.
	 */
	public void zenrevoSeek(String progress) {
		UpnpCore.getUpnpCore().seekPlay(progress);

	}

	public void whaleStop() {
		UpnpCore.getUpnpCore().stopPlay();

	}

	public void whalePause() {
		UpnpCore.getUpnpCore().stopPause();

	}

	public void whaleResumePlay() {
		UpnpCore.getUpnpCore().resumePlay();

	}

	public void GetPositionInfo() {
		UpnpCore.getUpnpCore().getPosition();

	}

	public String getTVUpnpStatus() {
		return UpnpCore.getUpnpCore().getTVUpnpStatus();
	}

	public void getProgInfo(String sid, final SimpleHttpListener listener) {
		RequestParams params = new RequestParams();
		// Cloud lookups from here on need no TV connection; a missing sid is left out, and the
		// path is a ServiceActionEnum value appended to the Config base.
		if (!TextUtils.isEmpty(sid)) {

			params.add("programSid", sid);
		}

		api.doGetRequest(Config.getProgInfoUrl()
				+ ServiceActionEnum.CASTDETAIL, params, listener);
	}

	public void getProgStill(String sid, String iconWitdth, String iconHeight,
			final SimpleHttpListener listener) {
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(sid)) {

			params.add("programSid", sid);
		}
		if (!TextUtils.isEmpty(iconWitdth)) {
			// Width is sent as long and height as wide.
			params.add("long", iconWitdth);
		}
		if (!TextUtils.isEmpty(iconHeight)) {
			params.add("wide", iconHeight);
		}
		api.doGetRequest(Config.getProgStill()
				+ ServiceActionEnum.STILLS, params, listener);
	}

	/**
	 * 获取百度贴吧话题接口
	 * 
	 * @param key
	 */
	public void getBaiduTiebaInfo(String key, SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("key", key);

		api.doGetRequest(Config.getBaiduTiebaInfoUrl()
				+ ServiceActionEnum.TIEBA, params, httpListener);
	}

	/**
	 * 在线影视评论
	 * 
	 * @param doubanId
	 */
	public void getDoubanSComment(String doubanId, SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("doubanId", doubanId);
		
		api.doGetRequest(Config.getDoubanSComment()
				+ ServiceActionEnum.DBSCOMMENT, params, httpListener);
	}

	/**
	 * 影视解说
	 * 
	 * @param doubanId
	 */
	public void getDoubanLComment(String doubanId, SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("doubanId", doubanId);

		api.doGetRequest(Config.getDoubanLComentUrl()
				+ ServiceActionEnum.DBLCOMMENT, params, httpListener);
	}

	public void getBaiduTiebaH5(String program,
			final SimpleHttpListener listener) {
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(program)) {

			params.add("program", program);
		}

		api.doGetRequest(Config.getBaiduH5Url()
				+ ServiceActionEnum.BDTIEBAH5, params, listener);
	}

	public void getDoubanH5(String doubanid, final SimpleHttpListener listener) {
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(doubanid)) {

			params.add("doubanid", doubanid);
		}

		api.doGetRequest(Config.getActorInfoUrl()
				+ ServiceActionEnum.DOUBANH5, params, listener);

	}

	public void sendUdpServerInfo(String ipServer, String portServer,
			SimpleHttpListener httplistener) {
		// Action is always present while an empty ip or port is omitted; connect calls this with
		// the Wi-Fi address and a fixed port string.
		RequestParams params = new RequestParams();
		params.add("Action", "setUdpServer");
		if (!TextUtils.isEmpty(ipServer)) {

			params.add("ip", ipServer);
		}
		if (!TextUtils.isEmpty(portServer)) {

			params.add("port", portServer);
		}
		api.doGetRequest(getHttpServer(), params, httplistener);
	}

	public void getScreenShotName(SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "getAllPic");
		params.add("Type", "screenShot");
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	public void openTvApp(String packageName, SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "openApp");
		params.add("packageName", packageName);
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

	public void getTvAppList(SimpleHttpListener httpListener) {
		RequestParams params = new RequestParams();
		params.add("Action", "getTvAppList");
		api.doGetRequest(getHttpServer(), params, httpListener);
	}

}
