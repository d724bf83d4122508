/*
 * Shows a movie detail page for a PlayingInfoBean that an earlier screen stored in SharedDataStore
 * under "ExtraPlayingInfoBean". A single ListView backed by MovieInfoAdapter holds the actors, the
 * stills, and either Douban short or long comments or Tieba posts. onCreateContent fills in the
 * actors and starts background Rx requests; their results come back on the main thread and are
 * pushed into the adapter. It also measures rows 1 and 2 so that onScroll can decide when to show
 * the solid top bar and the pinned Douban tab header. Taps open the actor, browser or picture
 * screens, passing lists through SharedDataStore, and onDestroy cancels every request.
 */
package com.zenrevo.remote.activity.online;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.MovieInfoAdapter;
import com.zenrevo.remote.adapter.MovieInfoAdapter.ActorClickListener;
import com.zenrevo.remote.adapter.MovieInfoAdapter.PictureClickListener;
import com.zenrevo.remote.activity.base.BaseActivity3;
import com.zenrevo.remote.bean.ActorWorkInfo;
import com.zenrevo.remote.bean.DoubanLCommentBean;
import com.zenrevo.remote.bean.DoubanSCommentBean;
import com.zenrevo.remote.bean.MovieActorInfo;
import com.zenrevo.remote.bean.PlayingInfoBean;
import com.zenrevo.remote.bean.TiebaInfoBean;
import com.zenrevo.remote.manager.ConnectionManager;
import com.zenrevo.remote.manager.SharedDataStore;
import com.zenrevo.remote.manager.SubscriptionUtils;
import com.zenrevo.remote.midware.bean.OtherBean;
import com.zenrevo.remote.midware.bean.program.StillBean;
import com.zenrevo.remote.midware.bean.program.TiebaBean;
import com.zenrevo.remote.midware.network.api.ApiService;
import com.zenrevo.remote.midware.command.CommandSender;
import com.zenrevo.remote.midware.connect.ConnectInfo;
import com.zenrevo.remote.midware.helper.CommandBuilder;
import com.zenrevo.remote.midware.pojo.jsonparser.douban.LCommentItem;
import com.zenrevo.remote.midware.pojo.jsonparser.douban.SCommentItem;
import com.zenrevo.remote.midware.pojo.jsonparser.filmInfo.Representative;
import com.zenrevo.remote.midware.pojo.jsonparser.tieba.TiebaItem;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote.view.DoubanTitleView;
import com.zenrevo.remote.view.DoubanTitleView.OnCheckChangedListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MovieInfoActivity extends BaseActivity3 implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ActorClickListener, PictureClickListener, OnCheckChangedListener {
	private static final String logTag=MovieInfoActivity.class.getSimpleName();

	/* 最顶部栏组件 */
	private RelativeLayout topOverlay;
	private ImageButton backButton;
	private RelativeLayout topTitleBar;
	private TextView titleView;

	/* 主面板 */
	private ListView listView;
	private MovieInfoAdapter movieAdapter;

	/* 底部栏 */
	private TextView emptyView;
	private RelativeLayout seenButton;
	private TextView seenText;



	private DoubanTitleView doubanTitle;
	private ImageView topLine;
	private boolean isDoubanSource=false;
	/**
	 * Tracks which Douban tab is selected. It starts true to match setShortMode(true) in
	 * onCreateContent and is changed only by onShortModeChanged.
	 */
	private boolean isShortMode=true;
    /**
     * posterHeight and actorHeight are the pixel heights of rows 0 and 1. onScroll uses them as
     * scroll thresholds.
     */
    private int posterHeight;
    private int actorHeight;
	private int commentHeight;
	private int listHeight;


	private PlayingInfoBean playingInfo;
	/**
	 * Holds the page URL from whichever H5 request answered last.
	 */
	private String h5Url;

	/**
	 * Each request keeps its own subscription so onDestroy can cancel it. A request skipped by its
	 * guard leaves its field null.
	 */
	private Subscription stillsSubscription;
	private Subscription tiebaSubscription;
	private Subscription shortCommentSubscription;
	private Subscription longCommentSubscription;
	private Subscription doubanH5Subscription;
	private Subscription baiduH5Subscription;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_movie_info);

		// Read from the shared store rather than the Intent. The code below assumes it is present.
		playingInfo= (PlayingInfoBean) SharedDataStore.getInstance().get("ExtraPlayingInfoBean");

		listView=(ListView) findViewById(R.id.main_content);
		backButton=(ImageButton) findViewById(R.id.btn_back);
		titleView=(TextView) findViewById(R.id.movie_title);
		topOverlay=(RelativeLayout) findViewById(R.id.top_overlay);
		doubanTitle=(DoubanTitleView) findViewById(R.id.douban_title);
		topLine=(ImageView) findViewById(R.id.top_line);
		topTitleBar=(RelativeLayout) findViewById(R.id.top_title);
		seenButton=(RelativeLayout) findViewById(R.id.btn_seen);
		seenText=(TextView) findViewById(R.id.btn_text);
		emptyView=(TextView) findViewById(R.id.txt_empty);

		// The activity listens for tab switches, actor taps and picture taps, so row widgets built
		// by the adapter report back here.
		movieAdapter=new MovieInfoAdapter(MovieInfoActivity.this);
		movieAdapter.setOnCheckChangedListener((OnCheckChangedListener) MovieInfoActivity.this);
		movieAdapter.setActorClickListener((ActorClickListener) MovieInfoActivity.this);
		movieAdapter.setPictureClickListener((PictureClickListener)MovieInfoActivity.this);
		listView.setAdapter(movieAdapter);


		backButton.setOnClickListener(this);
		doubanTitle.setOnCheckChangedListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		seenButton.setOnClickListener(this);

		titleView.setText(playingInfo.getTitle());
		titleView.setVisibility(View.INVISIBLE);

		movieAdapter.setShortMode(true);
		// Gives the adapter its own copy of the actors. onActorClick indexes playingInfo.actors
		// with the adapter's position, so both lists must keep the same order.
		List<MovieActorInfo> actors=new ArrayList<>();
		actors.addAll(playingInfo.actors);
		movieAdapter.setActors(actors);

		// 获取剧照
		int height=getResources().getDimensionPixelOffset(R.dimen.movie_info_picture_height);
		// Stills are requested at the screen width in pixels and the poster height dimension. For
		// example, a 1080-pixel-wide screen sends "1080" as the width.
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width=metrics.widthPixels;
		loadStills(playingInfo.getSid(), String.valueOf(width),String.valueOf(height));


		// 获取用户点评/帖子
		if(playingInfo.getDoubanId()!=null&&!playingInfo.getDoubanId().isEmpty()){
			// A non-empty Douban id switches the adapter to Douban rows and sends a "viewDouban"
			// event with the sid. Short comments, long comments and the H5 link are then requested
			// in parallel and may arrive in any order.
			movieAdapter.setDoubanSource(true);
			CommandSender.send(MovieInfoActivity.this, CommandBuilder.createSidCommand("viewDouban", playingInfo.getSid()),null);
			loadDoubanShortComments(playingInfo.getDoubanId());

			loadDoubanLongComments(playingInfo.getDoubanId());
			loadDoubanH5(playingInfo.getDoubanId());
		}
		else{
			// Without a Douban id, Tieba posts and the Tieba H5 link are looked up by title. The
			// "viewTieba" event goes out only when a sid exists.
			movieAdapter.setDoubanSource(false);
			if(!TextUtils.isEmpty(playingInfo.getSid())){
				CommandSender.send(MovieInfoActivity.this,CommandBuilder.createSidCommand("viewTieba",playingInfo.getSid()),null);
			}
			loadTieba(playingInfo.getTitle());
			loadBaiduTiebaH5(playingInfo.getTitle());
		}



		posterHeight=getResources().getDimensionPixelOffset(R.dimen.movie_info_picture_height);
		// Rows 1 and 2 are built once off-screen and measured with unspecified size specs (0, 0)
		// to get their natural heights. A NullPointerException during this is only printed and
		// leaves the height at 0.
		View actorView=movieAdapter.getView(1,null,listView);
		if(actorView!=null){
			try{
				actorView.measure(0,0);
				actorHeight=actorView.getMeasuredHeight();
			}
			catch (NullPointerException e){
				e.printStackTrace();
			}
		}
		View commentView=movieAdapter.getView(2, null, listView);
		if(commentView!=null){
			try{
				commentView.measure(0,0);
				commentHeight=commentView.getMeasuredHeight();
			}
			catch (NullPointerException e){
				e.printStackTrace();
			}
		}
		// This listener is never removed, so it runs on every layout pass. Each run records the
		// list height again and re-evaluates the empty view.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				listHeight=listView.getMeasuredHeight();
				updateEmptyView();
			}
		});
	}


	//网络请求部分开始
	private void loadStills(String sid,String width,String height){
		// An empty sid skips the request, leaving stillsSubscription null.
		if(!TextUtils.isEmpty(sid)){
			// Fetching runs on the io scheduler and delivery on the main thread, so handleStills
			// may touch the adapter. Errors are swallowed, so a failed request simply shows no
			// stills.
			stillsSubscription= ApiService.getInstance().fetchStills(sid,width, height)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(Object data) {
							handleStills((StillBean)data);
						}
					});
		}
	}

	private void handleStills(StillBean data){
		// Only an HTTP_OK response with a non-empty list replaces the stills. Each string is
		// parsed to a Uri in order, so the first still also becomes the actor screen background in
		// onActorClick.
		if(data!=null&&data.getStatus()==HttpURLConnection.HTTP_OK){
			Log.d(logTag, "stillBean:" + JsonUtils.toJson(data));
			List<String> stills=data.getStills();
			if(stills!=null&&stills.size()!=0){
				List<Uri> lists=new ArrayList<Uri>();
				for(String still : stills){
					lists.add(Uri.parse(still));
				}
				movieAdapter.setStills(lists);
				movieAdapter.notifyDataSetChanged();
			}
		}
	}

	private void loadTieba(String title){
		// Unlike the other loaders, this one has no guard, so the request is made even for a null
		// or empty title. Errors are only logged.
		tiebaSubscription= ApiService.getInstance().fetchTieba(title)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.d(logTag,"onError,error msg:"+e.getMessage());
					}

					@Override
					public void onNext(Object data) {
						handleTieba((TiebaBean)data);
					}
				});
	}

	/**
	 * Only an HTTP_OK response with items replaces the Tieba items. Anything else leaves the list
	 * as it was.
	 */
	private void handleTieba(TiebaBean data){
		if(data!=null&&data.getStatus()==HttpURLConnection.HTTP_OK&&data.getItems()!=null){
			// An items list that is present but empty still passes the check and replaces the
			// posts with an empty list.
			List<TiebaInfoBean> tiebas=new ArrayList<TiebaInfoBean>();
			for(TiebaItem temp : data.getItems()){
				tiebas.add(new TiebaInfoBean(temp));
			}
			movieAdapter.setTiebaItems(tiebas);
		}

	}

	/**
	 * 拉取豆瓣短评
	 */
	private void loadDoubanShortComments(String subjectId) {
		if (!TextUtils.isEmpty(subjectId)){
			// An empty id skips the request. Errors are dropped silently, and onNext casts the
			// payload to a list of SCommentItem.
			shortCommentSubscription= ApiService.getInstance().fetchDoubanShortComments(subjectId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Object data) {
							handleShortComments((List<SCommentItem>) data);
						}
					});
		}
    }

	private void handleShortComments(List<SCommentItem> data) {
		Log.d(logTag, "fetch douban scomments,onNext");
		// A null or empty result leaves the previous short comments in place. Otherwise each item
		// is wrapped in DoubanSCommentBean, keeping the server order.
		if (data != null && data.size() != 0) {
			List<DoubanSCommentBean> comments=new ArrayList<>();
			for(SCommentItem item : data){
				comments.add(new DoubanSCommentBean(item));
			}
			movieAdapter.setShortComments(comments);
		}
	}

	/**
	 * 拉取豆瓣长评，并且通知view
	 */
	private void loadDoubanLongComments(String subjectId) {
		// Only null is rejected here, so an empty id still sends a request, unlike the
		// short-comment loader.
		if (subjectId != null) {
			longCommentSubscription= ApiService.getInstance().fetchDoubanLongComments(subjectId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							Log.d(logTag, "fetch douban long comments error:" + e.getMessage());
						}

						@Override
						public void onNext(Object data) {
							handleLongComments((List<LCommentItem>) data);
						}
					});
		}
	}

	private void handleLongComments(List<LCommentItem> data){
		Log.d(logTag, "fetch douban long comments,onNext");
		// Same rule as for short comments: a null or empty list changes nothing, and otherwise the
		// items are wrapped in order.
		if (data != null && data.size() != 0) {
			List<DoubanLCommentBean> comments=new ArrayList<>();
			for(LCommentItem item : data){
				comments.add(new DoubanLCommentBean(item));
			}
			movieAdapter.setLongComments(comments);
		}
	}

	private void loadDoubanH5(String imdbId){
		if (!TextUtils.isEmpty(imdbId)) {
			// The response is an OtherBean whose URL handleDoubanH5 keeps in h5Url. Errors are
			// only logged.
			doubanH5Subscription =ApiService.getInstance().fetchDoubanH5(imdbId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							Log.d(logTag, "fetch douban h5 error:" + e.getMessage());
						}

						@Override
						public void onNext(Object data) {
							handleDoubanH5((OtherBean)data);
						}
					});
		}
	}

	private void handleDoubanH5(OtherBean data){
		Log.d(logTag, "fetchDoubanH5,onNext");
		if(data!=null){
			// Any non-null bean overwrites h5Url, even when its URL is null. onCreateContent
			// starts only one of the two H5 requests for a given movie.
			h5Url=data.getUrl();
			isDoubanSource=true;
		}
	}


	private void loadBaiduTiebaH5(String title){
		if(!TextUtils.isEmpty(title)){
			// Mirrors loadDoubanH5 for the Tieba page, keyed by the non-empty title.
			baiduH5Subscription=ApiService.getInstance().fetchBaiduTiebaH5(title)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							Log.d(logTag,"onError,err msg:"+e.getMessage());
						}

						@Override
						public void onNext(Object data) {
							handleBaiduH5((OtherBean)data);
						}
					});
		}
	}

	private void handleBaiduH5(OtherBean data){
		Log.d(logTag,"fetchBaiduTiebaH5,onNext");
		if(data!=null){
			// Same as handleDoubanH5, but it marks the source as Tieba.
			h5Url=data.getUrl();
			isDoubanSource=false;
		}
	}



	private void collectVideo(String sid){
		// Asks the currently connected device, at its address and port, to run "collectAction" for
		// the sid. Nothing is sent without a connection or a sid, and the response is only logged.
		ConnectInfo info=ConnectionManager.getCurrentConnection();
		if(!TextUtils.isEmpty(sid)&&info!=null){
			ApiService.getInstance().sendAction(info.getAddress(), String.valueOf(info.getPort()), "collectAction", sid).enqueue(new retrofit2.Callback<ResponseBody>() {
		        @Override
		        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					Log.d(logTag, "collectVideo,onResponse");
		        }
		        @Override
		        public void onFailure(Call<ResponseBody> call, Throwable error) {
					Log.d(logTag, "onFailure");
		        }
		    });
		}
	}
	//网络请求部分结束

	//界面交互部分开始
	@Override
	public void onClick(View v) {
		// The seen button both sends a "collect" event through CommandSender and calls the device
		// directly through collectVideo.
		switch(v.getId()){
			case R.id.btn_back:{
				finish();
				break;
			}
			case R.id.btn_seen:{
				CommandSender.send(MovieInfoActivity.this,CommandBuilder.createSidCommand("collect",playingInfo.getSid()),null);
				collectVideo(playingInfo.getSid());
				break;
			}
			default:{
			}
		}
		if(v.getId()==backButton.getId())
			finish();
		else if(v.getId()==seenButton.getId()){
		}
	}

	//滚动时顶部标题栏的隐现
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// first is how many pixels the top visible row has scrolled above the list's top edge. A
		// child top of -300 gives 300.
		int first=0;
		if(view.getChildAt(0)!=null){
			first=-view.getChildAt(0).getTop();
		}
		// The top bar turns opaque and shows the title once the poster row has scrolled away.
		// While the poster is still first, this happens once it has scrolled posterHeight minus
		// the bar height. For example, with a 600 px poster and a 150 px bar it happens from 450
		// px, just as the poster's bottom meets the bar.
		if(firstVisibleItem>0){
			topOverlay.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
			titleView.setVisibility(View.VISIBLE);
		}
		else{
			if(first>=posterHeight- topTitleBar.getHeight()){
				topOverlay.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
				titleView.setVisibility(View.VISIBLE);
			}
			else{
				topOverlay.setBackgroundColor(Color.TRANSPARENT);
				titleView.setVisibility(View.INVISIBLE);
			}
		}

		// The pinned Douban tab header appears once the comment rows reach the bar: past row 1, or
		// on row 1 after scrolling actorHeight minus the bar height. On Tieba pages its visibility
		// is never changed here.
		if(movieAdapter.isDoubanSource()){
			if(firstVisibleItem>1){
				topLine.setVisibility(View.VISIBLE);
				doubanTitle.setVisibility(View.VISIBLE);
			}
			else{
				if(firstVisibleItem==1&&first>=actorHeight- topTitleBar.getHeight()){
					topLine.setVisibility(View.VISIBLE);
					doubanTitle.setVisibility(View.VISIBLE);
				}	
				else{
					topLine.setVisibility(View.GONE);
					doubanTitle.setVisibility(View.GONE);
				}
			}
		}

	}


	//豆瓣点评的长短切换的回应
	@Override
	public void onShortModeChanged(boolean isShortMode) {
		// A repeated event for the current mode is ignored. Otherwise the adapter, the pinned
		// header and the empty view are updated together, so both headers stay in the same mode.
		if(this.isShortMode!=isShortMode){
			this.isShortMode=isShortMode;
			movieAdapter.setShortMode(isShortMode);
			doubanTitle.setShort(isShortMode);
			movieAdapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}

	/**
	 * 根据滚动视图当前的状态，更新空view的内容
	 */
	private void updateEmptyView(){
		// The empty text is shown when the list the current mode displays is empty. That means
		// short comments in Douban short mode, long comments in Douban long mode, and Tieba posts
		// otherwise.
		if(movieAdapter.isDoubanSource()&&isShortMode&&movieAdapter.isShortCommentsEmpty()){
			emptyView.setVisibility(View.VISIBLE);
		}
		else if(movieAdapter.isDoubanSource()&&!isShortMode&&movieAdapter.isLongCommentsEmpty()){
			emptyView.setVisibility(View.VISIBLE);
		}
		else if(!movieAdapter.isDoubanSource()&&movieAdapter.isTiebaEmpty()){
			emptyView.setVisibility(View.VISIBLE);
		}
		else
			emptyView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActorClick(int position) {
		Log.e("onActor","pos:"+position);
		Intent i=new Intent();
		// position indexes playingInfo.actors, which matches the adapter's copy. Name, head and
		// intro travel as extras, and the background is the first loaded still if there is one.
		// The actor's works go through SharedDataStore under "works".
		MovieActorInfo actor=playingInfo.actors.get(position);
		// 设置埋点
		CommandSender.send(MovieInfoActivity.this,CommandBuilder.createCommand("viewActor", actor.name, null),null);
		i.setClass(MovieInfoActivity.this, ActorInfoActivity.class);
		i.putExtra("name", actor.name);
		if(movieAdapter.getStills()!=null&&movieAdapter.getStills().size()>0)
			i.putExtra("bg",movieAdapter.getStills().get(0).toString());
		i.putExtra("head", actor.path);
		i.putExtra("intro", actor.src.getIntro());
		List<Representative> items=actor.src.getItems();
		List<ActorWorkInfo> works=new ArrayList<ActorWorkInfo>();
		for(Representative work : items){
			works.add(new ActorWorkInfo(work));
		}
		SharedDataStore.getInstance().put("works",works);
		startActivity(i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is ignored. A tap opens the browser only in Douban long mode and only on a row
		// whose item is a DoubanLCommentBean, passing its url.
		if(position==0)
			return;
		if(!movieAdapter.isDoubanSource()||isShortMode)
			return;
		if(parent.getItemAtPosition(position)==null||!(parent.getItemAtPosition(position) instanceof DoubanLCommentBean)){
			return;
		}
		DoubanLCommentBean comment=(DoubanLCommentBean)parent.getItemAtPosition(position);
		Intent intent=new Intent();
		intent.setClass(MovieInfoActivity.this,BrowserActivity.class);
		intent.putExtra("url",comment.url);
		startActivity(intent);
	}

	@Override
	public void onPictureClick(int position) {
		Intent intent=new Intent(MovieInfoActivity.this,OnlinePictureListActivity.class);
		// The stills list is handed over under "list", which OnlinePictureListActivity reads. The
		// start index comes from the adapter's getStillPosition, not from the position argument.
		SharedDataStore.getInstance().put("list",movieAdapter.getStills());
		intent.putExtra("position",movieAdapter.getStillPosition());
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Every request is cancelled before super.onDestroy so that late results no longer reach
		// the adapter. Fields for skipped requests are still null when passed here.
		SubscriptionUtils.unsubscribe(stillsSubscription);
		SubscriptionUtils.unsubscribe(tiebaSubscription);
		SubscriptionUtils.unsubscribe(shortCommentSubscription);
		SubscriptionUtils.unsubscribe(longCommentSubscription);
		SubscriptionUtils.unsubscribe(doubanH5Subscription);
		SubscriptionUtils.unsubscribe(baiduH5Subscription);
		super.onDestroy();
	}
	//界面交互部分结束
}
