/*
 * Shows a detail screen for the programme held in the shared PlayingInfoManager, as a list fed by
 * MovieInfoAdapter with stills and actors, followed either by Douban short or long reviews or,
 * when no Douban id is known, by Baidu Tieba posts. onCreate issues the remote requests, and each
 * callback parses JSON with Gson, pushes the result into the adapter and asks it to redraw. Scroll
 * callbacks colour the top overlay and pin a short/long tab strip once header rows pass under the
 * title bar, using row heights measured in onCreate. The bottom button and the row, actor and
 * picture clicks open browser, actor and picture screens with data taken from the adapter and the
 * manager.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.pojo.jsonparser.douban.SCommantItem;
import com.zenrevo.mobel.midware.pojo.jsonparser.filmInfo.Representative;
import com.zenrevo.mobel.midware.pojo.jsonparser.tieba.TiebaItem;
import com.zenrevo.mobel.midware.utils.StatisticsUtil;
import com.zenrevo.remote.R;
import com.zenrevo.remote.midware.bean.OtherBean;
import com.zenrevo.remote.midware.bean.program.StillBean;
import com.zenrevo.remote.midware.bean.program.TiebaBean;
import com.zenrevo.remote.adapter.MovieInfoAdapter;
import com.zenrevo.remote.beans.ActorWorkInfo;
import com.zenrevo.remote.beans.DoubanLongItemClass;
import com.zenrevo.remote.beans.DoubanShortItemClass;
import com.zenrevo.remote.beans.MovieActorInfo;
import com.zenrevo.remote.beans.TiebaItemClass;
import com.zenrevo.remote.midware.pojo.jsonparser.douban.LCommentItem;
import com.zenrevo.remote.util.PlayingInfoManager;
import com.zenrevo.remote.view.DoubanTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieInfoActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, DoubanTitleView.OnCheckChangedListener, MovieInfoAdapter.OnActorClickListener, AdapterView.OnItemClickListener, MovieInfoAdapter.OnImageClickListener {

    private ListView mainList;
    private ImageButton backButton;
    private TextView title;
    private RelativeLayout topOverlay;
    private DoubanTitleView doubanTitle;
    private ImageView titleLine;
    private RelativeLayout topTitle;

    /**
     * Set true by the Douban H5 callback and false by the Tieba H5 callback; onClick reads it only
     * to choose which statistics event to report before opening doubanH5.
     */
    private boolean isShowDouban = false;

    private ImageView btnIcon;
    private TextView btnText;

    private MovieInfoAdapter adapter;
    /**
     * Pixel heights used by onScroll and layoutTextEmpty: topHeight is the still-picture
     * dimension, top2Height and top3Height are measured from adapter rows 1 and 2 in onCreate, and
     * activityHeight is the list height from the latest layout pass; each stays 0 until set.
     */
    private int topHeight;
    private int top2Height;
    private int top3Height;
    private int activityHeight;
    /**
     * Browser URL for the bottom button, filled by the Douban H5 or the Tieba H5 callback,
     * depending on the mode chosen in onCreate.
     */
    private String doubanH5;

    /**
     * Which Douban tab is active; starts true to match adapter.setShort(true) in onCreate, and
     * onCheckChanged keeps the two in step.
     */
    private boolean isShort = true;

    private TextView emptyText;

    /**
     * Shared singleton supplying title, sid, doubanId and actors; onCreate reads actors without a
     * null check, so the manager must be filled before this activity starts.
     */
    private PlayingInfoManager playManager = PlayingInfoManager.instance();
    private RelativeLayout seen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        mainList = (ListView)findViewById(R.id.main_content);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        title = (TextView)findViewById(R.id.movie_title);
        topOverlay = (RelativeLayout)findViewById(R.id.top_overlay);
        doubanTitle = (DoubanTitleView)findViewById(R.id.douban_title);
        titleLine = (ImageView)findViewById(R.id.top_line);
        topTitle = (RelativeLayout)findViewById(R.id.top_title);
        seen = (RelativeLayout)findViewById(R.id.btn_seen);
        btnIcon = (ImageView)findViewById(R.id.btn_icon);
        btnText = (TextView)findViewById(R.id.btn_text);
        emptyText = (TextView)findViewById(R.id.txt_empty);

        adapter = new MovieInfoAdapter(this);
        adapter.setOnCheckChangedListener(this);
        adapter.setOnActorClickListener(this);
        adapter.setOnImageClickListener(this);
        mainList.setAdapter(adapter);
        backButton.setOnClickListener(this);
        doubanTitle.setOnCheckChangedListener(this);
        mainList.setOnScrollListener(this);
        mainList.setOnItemClickListener(this);
        seen.setOnClickListener(this);

        Log.e("MovieInfo",playManager.title);
        title.setText(playManager.title);
        // Hidden until onScroll finds the picture area scrolled under the title bar.
        title.setVisibility(View.INVISIBLE);

        adapter.setShort(true);

        // Copies the actors into a new list, so the adapter's list is separate from the manager's,
        // while onActorClick still indexes the manager's list by the same positions.
        List<MovieActorInfo> data = new ArrayList<MovieActorInfo>();
        data.addAll(playManager.actors);
        adapter.setActorList(data);

        // Requests stills sized to the full screen width and the picture-area height in pixels,
        // both passed as strings.
        int height = this.getResources().getDimensionPixelOffset(R.dimen.movie_info_picture_height);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        Core.getZenrevoTvManager().getProgStill(playManager.sid, String.valueOf(width), String.valueOf(height) ,new SimpleHttpListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    StillBean bean = gson.fromJson(result, StillBean.class);
                    // A null bean or a missing stills list leaves the adapter's picture list
                    // unset.
                    if(bean == null || bean.getStills() == null) {
                        Log.e("getProgStill", "Format Error");
                        return;
                    }
                    List<String> pictures = bean.getStills();//stillbean中的stills图片列表
                    List<Uri> uris = new ArrayList<Uri>();
                    // Each still URL becomes a Uri; onImageClick later sends this list as
                    // parcelable extras, and onActorClick uses the first one as a background.
                    for(String picture : pictures) {
                        uris.add(Uri.parse(picture));
                    }
                    adapter.setPictureList(uris);
                    adapter.notifyDataSetChanged();
                } catch (JsonSyntaxException e) {
                    Log.e("getProgStill", "Format Error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, Throwable exception) {
                Log.e("getProgStill", "Error:" + error);
            }
        });

        // A non-empty Douban id selects Douban mode, which requests short reviews, long reviews
        // and an H5 page; otherwise Tieba posts and a Tieba H5 page are looked up by the programme
        // title.
        if(playManager.doubanId != null && playManager.doubanId.isEmpty() == false) {//豆瓣信息
            adapter.setIsDouban(true);

            btnIcon.setImageResource(R.mipmap.info_strats_douban_icon);
            btnText.setText(R.string.seen);

            // Reports a viewDouban statistics event keyed by the programme sid.
            Core.getInstance(this).statisticsId(StatisticsUtil.statisticsDetail("viewDouban",playManager.sid),null);

            Core.getZenrevoTvManager().getDoubanSComment(playManager.doubanId, new SimpleHttpListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds SCommantItem objects rather than maps.
                        List<SCommantItem> items = gson.fromJson(result, new TypeToken<List<SCommantItem>>() {
                        }.getType());
                        List<DoubanShortItemClass> shorts = new ArrayList<DoubanShortItemClass>();
                        for (SCommantItem item : items) {
                            DoubanShortItemClass tiebaItemClass = new DoubanShortItemClass(item);
                            shorts.add(tiebaItemClass);
                        }
                        adapter.setShortList(shorts);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {//解析异常
                        Log.e("getDoubanSComment","Format Error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, Throwable exception) {
                    Log.e("getDoubanSComment","Error:" + error);
                }
            });

            Core.getZenrevoTvManager().getDoubanLComment(playManager.doubanId, new SimpleHttpListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        List<LCommentItem> items = gson.fromJson(result, new TypeToken<List<LCommentItem>>() {
                        }.getType());
                        List<DoubanLongItemClass> longs = new ArrayList<DoubanLongItemClass>();
                        // Each long review is wrapped in DoubanLongItemClass, which onItemClick
                        // later recognises and opens by its url.
                        for (LCommentItem item : items) {
                            DoubanLongItemClass longItem = new DoubanLongItemClass(item);
                            longs.add(longItem);
                        }
                        adapter.setLongList(longs);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {//解析异常
                        Log.e("getDoubanLComment", "Format Error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, Throwable exception) {
                    Log.e("getDoubanLComment", "Error:" + error);
                }
            });

            Core.getZenrevoTvManager().getDoubanH5(playManager.doubanId, new SimpleHttpListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        OtherBean bean = gson.fromJson(result, OtherBean.class);
                        if(bean == null) {
                            Log.e("getDoubanH5","Format Error");
                            return;
                        }
                        // Stores the page URL and marks Douban mode for the statistics choice made
                        // in onClick.
                        doubanH5 = bean.getUrl();
                        isShowDouban = true;
                    } catch (JsonSyntaxException e) {
                        Log.e("getDoubanH5","Format Error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, Throwable exception) {
                    Log.e("getDoubanH5", "Error:" + error);
                }
            });
        } else {//百度贴吧
            adapter.setIsDouban(false);

            btnIcon.setImageResource(R.mipmap.info_strats_tieba_icon);
            btnText.setText(R.string.go_tieba);

            Core.getInstance(this).statisticsId(StatisticsUtil.statisticsDetail("viewTieba", playManager.sid), null);

            // Tieba lookups are keyed by the programme title rather than by an id.
            Core.getZenrevoTvManager().getBaiduTiebaInfo(playManager.title, new SimpleHttpListener(){
                @Override
                public void onSuccess(String result) {
                    Log.e("getBaiduTiebaInfo", "res:" + result);
                    try {
                        Gson gson = new Gson();
                        TiebaBean items = gson.fromJson(result, TiebaBean.class);
                        if(items == null || items.getItems() == null) {
                            Log.e("getBaiduTiebaInfo", "Format Error:" + result);
                            return;
                        }
                        List<TiebaItemClass> tiebaList = new ArrayList<TiebaItemClass>();

                        for (TiebaItem item : items.getItems()) {
                            TiebaItemClass tiebaItemClass = new TiebaItemClass(item);
                            tiebaList.add(tiebaItemClass);
                        }

                        adapter.setTiebaList(tiebaList);
                        adapter.notifyDataSetChanged();
                    }
                    catch (JsonSyntaxException e) {
                        Log.e("getBaiduTiebaInfo", "Format Error:" + result);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, Throwable exception) {
                    Log.e("getBaiduTiebaInfo", "Error:" + error);
                }
            });

            Core.getZenrevoTvManager().getBaiduTiebaH5(playManager.title, new SimpleHttpListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        OtherBean bean = gson.fromJson(result, OtherBean.class);
                        if(bean == null) {
                            Log.e("getBaiduTiebaH5","Format Error");
                            return;
                        }
                        // The Tieba page URL goes into the same field, so the bottom button opens
                        // whichever H5 URL this mode fetched.
                        doubanH5 = bean.getUrl();
                        isShowDouban = false;
                    } catch (JsonSyntaxException e) {
                        Log.e("getBaiduTiebaH5","Format Error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, Throwable exception) {
                    Log.e("getBaiduTiebaH5", "Error:" + error);
                }
            });
        }

        // Measures the header rows once, before any remote data arrive: rows 1 and 2 are built
        // off-screen and measured with unspecified specs (measure(0, 0)) to get their natural
        // heights, and a NullPointerException while measuring leaves that height at 0.
        topHeight = this.getResources().getDimensionPixelOffset(R.dimen.movie_info_picture_height);
        View secondView = adapter.getView(1, null, mainList);
        if(secondView != null) {
            try {
                secondView.measure(0, 0);
                top2Height = secondView.getMeasuredHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        View thirdView = adapter.getView(2, null, mainList);
        if(thirdView != null) {
            try {
                thirdView.measure(0, 0);
                top3Height = thirdView.getMeasuredHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Runs on every layout pass of the list and is never removed, so activityHeight and the
        // empty-text size follow later layout changes.
        mainList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                activityHeight = mainList.getMeasuredHeight();
                layoutTextEmpty();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_movie_info, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == backButton.getId()) {
            finish();
        } else if(view.getId() == seen.getId()) {
            // Only the statistics event differs between modes; both branches open BrowserActivity
            // with the current doubanH5 value.
            if(isShowDouban == true) {
                Core.getInstance(this).statisticsId(StatisticsUtil.statisticsDetail("watched", playManager.sid), null);
            } else {
                Core.getInstance(this).statisticsId(StatisticsUtil.statisticsDetail("startTieba", playManager.sid), null);
            }
            Intent intent = new Intent();
            intent.setClass(this, BrowserActivity.class);
            intent.putExtra("url", doubanH5);

            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // y is how far the first visible row has scrolled above the top of the list; with no child
        // it stays 0.
        int y = 0;
        if(view.getChildAt(0) != null) {
            y = -view.getChildAt(0).getTop();
        }

        // Once row 0 is off-screen, or scrolled up until only the title bar's height of it
        // remains, the overlay takes the action bar colour and the title shows. Example: topHeight
        // 600 and a 150-pixel title bar switch at y = 450.
        if(firstVisibleItem > 0) {

            topOverlay.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            title.setVisibility(View.VISIBLE);
        } else if(y >= topHeight - topTitle.getHeight()) {

            topOverlay.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            title.setVisibility(View.VISIBLE);
        } else {

            topOverlay.setBackgroundColor(0);
            title.setVisibility(View.INVISIBLE);
        }

        // The review tab strip exists only in Douban mode, so Tieba mode stops after the overlay
        // update.
        if(adapter.isDouban() == false) {
            return;
        }

        // The strip is pinned once row 2 or later is first visible, or when row 1 is first and has
        // passed under the title bar by the same rule using top2Height.
        if(firstVisibleItem > 1) {
            titleLine.setVisibility(View.VISIBLE);
            doubanTitle.setVisibility(View.VISIBLE);
        } else if(y >= top2Height - topTitle.getHeight() && firstVisibleItem == 1) {
            titleLine.setVisibility(View.VISIBLE);
            doubanTitle.setVisibility(View.VISIBLE);
        } else {
            titleLine.setVisibility(View.GONE);
            doubanTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckChanged(boolean isShort) {
        if(this.isShort != isShort) {
            this.isShort = isShort;
            adapter.setShort(isShort);
            doubanTitle.setShort(isShort);
            adapter.notifyDataSetChanged();
            layoutTextEmpty();
        }
    }

    /**
     * Shows the empty text only when the list in view (short reviews, long reviews or Tieba posts)
     * is empty, and sizes it to fill the space below the picture area and rows 1 and 2. Example:
     * activityHeight 1800, topHeight 600, top2Height 300 and top3Height 120 give 780 pixels; a
     * negative result is clamped to 0.
     */
    private void layoutTextEmpty() {
        if(adapter.isDouban() == true && isShort == true) {
            if(adapter.isShortEmpty() == true) {
                emptyText.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)emptyText.getLayoutParams();
                lp.height = activityHeight - topHeight - top2Height - top3Height;
                if(lp.height < 0) {
                    lp.height = 0;
                }
                emptyText.setLayoutParams(lp);
            } else {
                emptyText.setVisibility(View.INVISIBLE);
            }
        } else if(adapter.isDouban() == true && isShort == false) {
            if(adapter.isLongEmpty() == true) {
                emptyText.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)emptyText.getLayoutParams();
                lp.height = activityHeight - topHeight - top2Height - top3Height;
                if(lp.height < 0) {
                    lp.height = 0;
                }
                emptyText.setLayoutParams(lp);
            } else {
                emptyText.setVisibility(View.INVISIBLE);
            }
        } else if(adapter.isDouban() == false) {
            if(adapter.isTiebaEmpty() == true) {
                emptyText.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)emptyText.getLayoutParams();
                lp.height = activityHeight - topHeight - top2Height - top3Height;
                if(lp.height < 0) {
                    lp.height = 0;
                }
                emptyText.setLayoutParams(lp);
            } else {
                emptyText.setVisibility(View.INVISIBLE);
            }
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActorClick(int position) {
        Log.e("onActor","pos:" + position);
        // position indexes playManager.actors, matching the copy handed to the adapter in
        // onCreate.
        MovieActorInfo info = playManager.actors.get(position);
        Core.getInstance(this).statisticsId(StatisticsUtil.statisticsActor("viewActor", info.name, null) ,null);
        Intent intent = new Intent();
        intent.setClass(this, ActorInfoActivity.class);
        intent.putExtra("name", info.name);
        // Sends the first still as the actor screen's background only once stills have loaded.
        if(adapter.getPictureList() != null && adapter.getPictureList().size() > 0) {
            intent.putExtra("bg", adapter.getPictureList().get(0).toString());
        }
        intent.putExtra("head", info.path);
        intent.putExtra("intro", info.src.getIntro());

        // Converts each representative work into ActorWorkInfo and sends the list as one
        // Serializable extra.
        List<Representative> items = info.src.getItems();
        List<ActorWorkInfo> works = new ArrayList<ActorWorkInfo>();
        for(Representative item : items) {
            ActorWorkInfo workInfo = new ActorWorkInfo(item);
            works.add(workInfo);
        }

        intent.putExtra("works", (Serializable)works);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only long Douban reviews are clickable: row 0, Tieba mode, the short tab and rows whose
        // item is not a DoubanLongItemClass are ignored, and a long review opens its url in
        // BrowserActivity.
        if(position == 0) {
            return;
        }
        if(adapter.isDouban() == false) {
            return;
        }
        if(isShort == true) {
            return;
        }
        if(parent.getItemAtPosition(position) == null) {
            return;
        }
        if((parent.getItemAtPosition(position) instanceof DoubanLongItemClass) == false) {
            return;
        }

        DoubanLongItemClass item = (DoubanLongItemClass)parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(this, BrowserActivity.class);
        intent.putExtra("url", item.url);
        startActivity(intent);
    }

    @Override
    public void onImageClick(int position) {
        // Opens the viewer at the adapter's current page index rather than at the tapped position;
        // the cast is needed because putParcelableArrayListExtra takes an ArrayList.
        Intent intent = new Intent();
        intent.setClass(this, OnlinePictureListActivity.class);
        intent.putParcelableArrayListExtra("list", (ArrayList<Uri>)adapter.getPictureList());
        intent.putExtra("position", adapter.getPageIndex());
        startActivity(intent);
    }
}
