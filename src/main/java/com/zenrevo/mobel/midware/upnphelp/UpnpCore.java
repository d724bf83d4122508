/*
 * Singleton that drives DLNA playback of local files on a chosen TV renderer through Cling. init
 * starts a local HTTP file server, binds the Android UPnP service and builds the video, audio and
 * image containers. onServiceConnected then creates the RendererCommand that deviceConnect and
 * deviceDisconnect use. doPlay registers the file as a content item whose URL points at the local
 * server, then sends SetAVTransportURI. The inner listener sends Play after the first successful
 * URI set and forwards play, stop, seek and position results to the global mid callback. init, the
 * service connection and deviceConnect must all happen before playback commands, which dereference
 * the service and mWhTv.
 */
package com.zenrevo.mobel.midware.upnphelp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenrevo.mobel.midware.Config;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.remote.midware.net.ItemMetadata;
import com.zenrevo.remote.midware.net.ItemRegistry;
import com.zenrevo.remote.midware.net.MediaEntry;
import com.zenrevo.remote.midware.server.LocalFileServer;
import com.zenrevo.remote.midware.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.Protocol;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.WriteStatus;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.json.JSONException;
import org.json.JSONObject;
import org.seamless.util.MimeType;
import org.seamless.util.logging.LoggingUtil;

public class UpnpCore
{


	/**
	 * Created lazily by getUpnpCore; the inner listener also uses it to call back into the
	 * instance.
	 */
	private static UpnpCore mSelf = null;

	private Context mContext = null;

	private MyRegistryListener mListener = null;

	private LocalFileServer mHttpServer = null;

	private int port;

	private RendererCommand mRendererCommand;

	/**
	 * Created in init and passed to RendererCommand when the service connects, so both read the
	 * same state object.
	 */
	private RendererStatus mRendererStataus;

	private ZenrevoTv mWhTv;

	private MyAvListenres myCallBackListener;

	/**
	 * Set in onServiceConnected and cleared on disconnect; it is null until the service binds.
	 */
	public static AndroidUpnpService androidUpnpServer;

	Container videoContainer;

	Container audioContainer;

	Container imageContainer;

	/**
	 * Per-type counters that build unique item IDs; they only ever increase.
	 */
	int videoid = 0;

	int audioid = 0;

	int imageid = 0;

	/**
	 * Counts successful URI sets since the last reset to -1; only the first one (flag becoming 0)
	 * triggers Play.
	 */
	private int flag = -1;

	class MyAvListenres implements AvListeners.GetAvtransportstate, AvListeners.Getmediarenderinfo, AvListeners.GetGENASubscriptionStat
	{
		@Override
		public void setavtransportsuccess() {
			LogTool.d("setavtransportsuccess");
			// Example: doPlay with a video resets flag to -1, the first success raises it to 0 and
			// Play is sent, and any further success raises it to 1 or more with no Play. An image
			// leaves flag unchanged, so a second image in a row only swaps the URI.
			flag++;

			// 只有第一次设置成功时才发送播放命令
			if (flag < 1)
			{
				mSelf.cmdPlay();
			}

		}

		@Override
		public void setavtransportfail() {
			LogTool.e("setavtransportfail");

		}

		@Override
		public void mediarenderplaysuccess() {
			LogTool.i("mediarenderplaysuccess");
			Core.getMidGloabalCallback().onMidCallback(31, "{'action':'play','result':'success'}");

		}

		@Override
		public void mediarenderplayfail() {
			Core.getMidGloabalCallback().onMidCallback(31, "{'action':'play','result':'false'}");
			LogTool.i("mediarenderplayfail");
		}

		@Override
		public void mediarendersetvolumesuccess() {
			LogTool.i("mediarendersetvolumesuccess");

		}

		@Override
		public void mediarendersetvolumefail() {
			LogTool.i("mediarendersetvolumefail");

		}

		@Override
		public void mediarenderstopsuccess() {
			Core.getMidGloabalCallback().onMidCallback(31, "{'action':'stop','result':'success'}");
			LogTool.i("mediarenderstopsuccess");
		}

		@Override
		public void mediarenderstopfail() {

			Core.getMidGloabalCallback().onMidCallback(31, "{'action':'stop','result':'false'}");
			LogTool.i("mediarenderstopfail");

		}

		@Override
		public void mediarenderpausesuccess() {
			LogTool.i("mediarenderpausesuccess");

		}

		@Override
		public void mediarenderpausefail() {
			LogTool.i("mediarenderpausefail");

		}

		@Override
		public void mediarenderseekfail() {
			LogTool.i("mediarenderseekfail");

		}

		@Override
		public void mediarenderseeksuccess() {
			LogTool.i("mediarenderseeksuccess");
			Core.getMidGloabalCallback().onMidCallback(31, "{'action':'seek','result':'success'}");

		}

		@Override
		public void getmediarendermediainfofail() {
			LogTool.i("getmediarendermediainfofail");
			// Reports a media-info failure using the seek-failure payload under code 31.
			Core.getMidGloabalCallback().onMidCallback(31, "{'action':'seek','result':'false'}");

		}

		@Override
		public void getmediarendermediainfosuccess(MediaInfo mediaInfo) {
			LogTool.i("getmediarendermediainfosuccess");

		}

		@Override
		public void getmediarenderposinfofail() {
			LogTool.i("getmediarenderposinfofail");

		}

		@Override
		public void getmediarenderposinfosuccess(PositionInfo positionInfo) {
			// Builds the same code 32 payload as RendererStatus.setPositionInfo, with elapsed
			// seconds under "percent".
			long percent = positionInfo.getTrackElapsedSeconds();
			long duration = positionInfo.getTrackDurationSeconds();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("action", "position");
				jsonObject.put("percent", ""+percent);
				jsonObject.put("duration", ""+duration);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Core.getMidGloabalCallback().onMidCallback(32,jsonObject.toString());
			LogTool.i("getmediarenderposinfosuccess");
		}

		@Override
		public void getDmrTransportInfoSuccess(TransportInfo TransportInfo) {

		}

		@Override
		public void getDmrTransportInfoFail() {

		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// The callback arrives after bindService returns, so it relies on init having created
			// mListener and mRendererStataus by then.
			androidUpnpServer = (AndroidUpnpService) service;
			androidUpnpServer.getRegistry().addListener(mListener);
			// RendererCommand exists only from this point, so deviceConnect and deviceDisconnect
			// need the service connected first.
			mRendererCommand = new RendererCommand(androidUpnpServer.getControlPoint(),mRendererStataus);
		LogTool.i("onServiceConnected");

		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			// Only the static reference is cleared; the listener and mRendererCommand stay as they
			// were.
			androidUpnpServer = null;
		LogTool.i("onServiceDisconnected");

		}

	};

	public static UpnpCore getUpnpCore()
	{
		// The check is unsynchronized, so the first call should come from a single thread.
		if (mSelf == null)
		{
			mSelf = new UpnpCore();
		}

		return mSelf;
	}

	private UpnpCore()
	{

	}

	//连接选择的电视设备
	public void deviceConnect(final ZenrevoTv whTv)
	{
		this.mWhTv = whTv;
		new Thread(new Runnable()
		{
			@Override
			public void run() {

				try
				{
					// Waits 1.2 s on a background thread before starting the command;
					// mRendererCommand must be set by the service connection by then.
					Thread.sleep(1200);
				} catch (InterruptedException e)
				{
				}
				mRendererCommand.start(whTv.getDevice());
			}

		}).start();

	}

	public void deviceDisconnect()
	{
		// Playback methods dereference mWhTv, so after this they need a new deviceConnect.
		mWhTv = null;
		mRendererCommand.stop();
	}

	public void init(Context context)
	{

		// If LocalFileServer fails to start, mHttpServer stays null and unInit skips stopping it,
		// yet item URLs are still built on this port.
		port = Config.getDeufaultHttpPort();
		myCallBackListener = new MyAvListenres();

		try
		{
			mHttpServer = new LocalFileServer(port);
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		mContext = context;

		LoggingUtil.resetRootHandler(
				new FixedAndroidLogHandler()
		);
		// BIND_AUTO_CREATE starts the Cling service if needed; the connection result arrives later
		// through serviceConnection.
		mContext.bindService(new Intent(mContext, AndroidUpnpServiceImpl.class),serviceConnection, Context.BIND_AUTO_CREATE);
		// The containers must exist before getContentNote adds items to them.
		createRootContentNode();

		if (mListener == null)
		{
			mListener = new MyRegistryListener();
		}

		mRendererStataus = new RendererStatus();

	}

	public void unInit()
	{
		// Stops remote playback only when a TV is still connected.
		if (mWhTv != null)
		{
			stopPlay();
		}
		if (mHttpServer != null)
		{
			mHttpServer.stop();
		}
		ItemRegistry.clear();
		// Requires the service to be connected; otherwise androidUpnpServer is null here.
		androidUpnpServer.getRegistry().shutdown();

	}

	private void createRootContentNode()
	{

		MediaEntry rootNode = ItemRegistry.getRoot();

		// Registers the three containers under root "0" with IDs "1" (video), "2" (audio) and "3"
		// (image), raising the root child count once for each. Items later name these IDs as their
		// parent.
		videoContainer = new Container();
		videoContainer.setClazz(new DIDLObject.Class("object.container"));
		videoContainer.setId("1");
		videoContainer.setParentID("0");
		videoContainer.setTitle("Videos");
		videoContainer.setRestricted(true);
		videoContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
		videoContainer.setChildCount(0);
		rootNode.getContainer().addContainer(videoContainer);
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		ItemRegistry.register("1", new MediaEntry("1", videoContainer));

		audioContainer = new Container("2","0","Audios","GNaP MediaServer",new DIDLObject.Class("object.container"), 0);
		audioContainer.setRestricted(true);
		audioContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
		rootNode.getContainer().addContainer(audioContainer);
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		ItemRegistry.register("2", new MediaEntry("2", audioContainer));

		imageContainer = new Container("3","0","Images","GNaP MediaServer",new DIDLObject.Class("object.container"), 0);
		imageContainer.setRestricted(true);
		imageContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
		rootNode.getContainer().addContainer(imageContainer);
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		ItemRegistry.register("3", new MediaEntry("3", imageContainer));

	}

	private String getIp()
	{
		String ip = NetworkUtil.getWifiIpAddress(mContext);

		return "http://" + ip + ":" + port + "/";
	}

	public boolean startSearch()
	{
		boolean result = false;
		if (androidUpnpServer == null)
		{
			LogTool.e("startSearch false server is null");
		}
		else
		{
			// Clears old devices and results before searching, so the listener collects only fresh
			// responses.
			androidUpnpServer.getRegistry().removeAllRemoteDevices();
			mListener.clearSearchResult();
			androidUpnpServer.getControlPoint().search();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Reports the search as finished after a fixed 5 s, whether or not any
						// device answered.
						Thread.sleep(5000);
					} catch (InterruptedException e)
					{
					}
					Core.getWhaleTvDiscoverListener().onFinish();
				}

			}).start();
			
			result = true;
		}
		return result;
	}

	// 发送播放命令
	public void doPlay(int filetype, String path)
	{
		LogTool.d("to play " + path);
		// Filetype 1 is audio, 2 is video and 3 is image. Non-image types reset flag so a Play
		// follows the URI set.
		if (filetype != 3)
		{
			flag = -1;
		}

		AvtransportUrl.MeidaSubscription(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);

		// Any filetype other than 1, 2 or 3 yields null here, and the note.getItem() calls below
		// then throw.
		MediaEntry note = getContentNote(filetype, path);

		try
		{
			// Blocks the calling thread for 0.8 s after the event subscription before sending
			// commands.
			Thread.sleep(800);
			// When stopped, or for an image, the URI is set directly. Otherwise the renderer is
			// stopped first, with a 1 s wait, before the new URI is set. An interrupt skips the
			// remaining steps.
			if (mRendererStataus.getState() == RendererStatus.State.STOP || filetype == 3)
			{
				AvtransportUrl.mediaRemendersetAVTransportURI(androidUpnpServer, mWhTv.getDevice(), note.getItem().getFirstResource().getValue(), note.getSource(),
						myCallBackListener);
			}
			else
			{
				AvtransportUrl.mediaRemenderstop(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);
				Thread.sleep(1000);
				AvtransportUrl.mediaRemendersetAVTransportURI(androidUpnpServer, mWhTv.getDevice(), note.getItem().getFirstResource().getValue(), note.getSource(),
						myCallBackListener);
			}

		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}



	public void seekPlay(String progress)
	{
		LogTool.d("to stop and now state is " + mRendererStataus.getState());
		LogTool.d("progress is" + progress);
		// The progress string is passed unchanged to the seek action.
		AvtransportUrl.mediaRenderSeek(androidUpnpServer, mWhTv.getDevice(), progress, myCallBackListener);

	}

	// 发送停止命令
	public void stopPlay()
	{
		// Resetting flag makes the next successful URI set trigger Play again.
		flag = -1;
		LogTool.d("to stop and now state is " + mRendererStataus.getState());
		AvtransportUrl.mediaRemenderstop(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);

	}

	// 发送暂停命令
	public void stopPause()
	{
		LogTool.d("to pause and now state is " + mRendererStataus.getState());
		AvtransportUrl.mediaRenderpause(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);

	}

	private void cmdPlay()
	{
		AvtransportUrl.mediaRemenderplay(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);

	}

	// 发送继续播放命令
	public void resumePlay()
	{
		LogTool.d("to resumePlay and now state is " + mRendererStataus.getState());
		AvtransportUrl.mediaRemenderplay(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);

	}

	public void getPosition()
	{
		// The result comes back asynchronously through getmediarenderposinfosuccess or
		// getmediarenderposinfofail.
		AvtransportUrl.GetPositionInfo(androidUpnpServer, mWhTv.getDevice(), myCallBackListener);
	}

	/**
	 * Each call adds a new node with a counter-based ID, and nodes stay in ItemRegistry until
	 * unInit clears it. URLEncoder turns spaces into '+', so "my clip.mp4" is served as
	 * "my+clip.mp4".
	 */
	private MediaEntry getContentNote(int filetype, String path)
	{

		MediaEntry cNote = null;

		String type;
		String id;
		String title;
		Res resource;

		if (filetype == 1)
		{
			type = "audioItem";
			audioid++;
			id = "audio-item-" + audioid;
			title = new File(path).getName();
			resource = new Res();
			// Builds an http-get protocol info with MIME type "audio/audio" and fixed DLNA
			// parameters. The video and image branches follow the same pattern.
			MimeType mimeType = new MimeType("audio", "audio");
			ProtocolInfo protocolInfo = new ProtocolInfo(Protocol.HTTP_GET,
					"*", mimeType.toString(),
					"DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000");
			resource.setProtocolInfo(protocolInfo);
			try
			{
				// Produces URLs such as ".../audio-item-3/song.mp3". The counter in the ID keeps
				// the path unique even when the same file is played twice.
				resource.setValue(getIp() + id + "/" + URLEncoder.encode(title, "utf-8"));
			} catch (UnsupportedEncodingException e)
			{
				// This audio fallback drops the title, while the video and image fallbacks append
				// it unencoded.
				resource.setValue(getIp() + id);
				e.printStackTrace();
			}

			ItemMetadata mdata = new ItemMetadata(id, title, "", "", "", resource, "object.item." + type);

			// Parent ID "2" matches the audio container built in createRootContentNote.
			AudioItem videoItem = new AudioItem(id, "2", title, "", resource);
			audioContainer.addItem(videoItem);
			audioContainer.setChildCount(audioContainer.getChildCount() + 1);

			cNote = new MediaEntry(id, videoItem, path, mdata);
			ItemRegistry.register(id, cNote);

		}
		else if (filetype == 2)
		{

			type = "videoItem";
			videoid++;
			id = "video-item-" + videoid;
			title = new File(path).getName();
			resource = new Res();
			MimeType mimeType = new MimeType("video", "video");
			ProtocolInfo protocolInfo = new ProtocolInfo(Protocol.HTTP_GET,
					"*", mimeType.toString(),
					"DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000");
			resource.setProtocolInfo(protocolInfo);
			try
			{
				resource.setValue(getIp() + id + "/" + URLEncoder.encode(title, "utf-8"));
			} catch (UnsupportedEncodingException e)
			{
				resource.setValue(getIp() + id + "/" + title);
				e.printStackTrace();
			}

			ItemMetadata mdata = new ItemMetadata(id, title, "", "", "", resource, "object.item." + type);

			// Parent ID "1" ties the item to the video container.
			VideoItem videoItem = new VideoItem(id, "1", title, "", resource);
			videoContainer.addItem(videoItem);
			videoContainer.setChildCount(videoContainer.getChildCount() + 1);

			cNote = new MediaEntry(id, videoItem, path, mdata);
			ItemRegistry.register(id, cNote);

		}
		else if (filetype == 3)
		{

			type = "imageItem";
			imageid++;

			id = "image-item-" + imageid;
			title = new File(path).getName();

			resource = new Res();
			MimeType mimeType = new MimeType("image", "image");
			ProtocolInfo protocolInfo = new ProtocolInfo(Protocol.HTTP_GET,
					"*", mimeType.toString(),
					"DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000");
			resource.setProtocolInfo(protocolInfo);

			try
			{
				resource.setValue(getIp() + id + "/" + URLEncoder.encode(title, "utf-8"));
			} catch (UnsupportedEncodingException e)
			{
				resource.setValue(getIp() + id + "/" + title);
				e.printStackTrace();
			}

			ItemMetadata mdata = new ItemMetadata(id, title, "", "", "", resource, "object.item." + type);

			// Parent ID "3" ties the item to the image container.
			ImageItem imageItem = new ImageItem(id, "3", title, "", resource);
			imageContainer.addItem(imageItem);
			imageContainer.setChildCount(imageContainer.getChildCount() + 1);

			cNote = new MediaEntry(id, imageItem, path, mdata);
			ItemRegistry.register(id, cNote);

		}
		return cNote;
	}

	public String getTVUpnpStatus()
	{
		// Returns the locally tracked state name, PLAY, PAUSE or STOP, which changes only through
		// RendererStatus.setState.
		return mRendererStataus.getState().name();
	}

}
