/*
 * Searches the FM service for a keyword with two paged queries, one for channels and one for song
 * channels, and merges both into a single album list; tapping a result loads a playlist for it.
 * search() and pull-to-refresh reset the offsets and the collected results, while load-more
 * continues from the saved offsets. The channelsLoading and songsLoading flags are true when that
 * query is idle, and the list is redrawn only when both are idle, so a page appears after both
 * replies or errors arrive. Each query stops paging once a reply returns fewer than PAGE_SIZE
 * items. playSong and startTvPlayback fetch a playlist and send it to a connected TV.
 */
package com.zenrevo.remote.fm.douban.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.search.DoubanSearchChannelBean;
import com.zenrevo.remote.fm.bean.douban.search.DoubanSearchFMItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.constants.DoubanConstants;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.douban.session.DoubanAppState;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote.fm.music.adapter.AlbumListAdapter;
import com.zenrevo.remote.fm.net.client.DoubanClients;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DoubanSearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ResultCallback<MusicAlbumBean>,
        RefreshableRecyclerView.OnLoadMoreListener {
    private static final String TAG = DoubanSearchFragment.class.getSimpleName();


    private String keyword;
    /**
     * Advanced by the number of items each reply returns; reset to 0 by a refresh.
     */
    private int channelOffset = 0;
    private int songOffset = 0;
    /**
     * Used both as the request limit and as the threshold below which a query counts as exhausted.
     */
    private static final int PAGE_SIZE = 10;

    private AlbumListAdapter adapter;
    /**
     * Collects results from both queries across pages; it is cleared only when a refresh starts.
     */
    private List<DoubanSearchChannelBean> channels = new ArrayList<>();
    /**
     * True means no request of this kind is in flight. It is set false when a request is sent and
     * true on reply or error, and it starts true so the first search can run.
     */
    private boolean channelsLoading = true;
    private boolean songsLoading = true;

    //hasMoreChannels
    private boolean hasMoreChannels = true;
    //hasMoreSongs
    private boolean hasMoreSongs = true;
    //the flag for refreshing status which loadmore event trigger
    private boolean refreshing = true;

    /**
     * The latest TV send request; the two fields below hold the search requests so that search()
     * can cancel them.
     */
    private Subscription subscription;
    private Subscription channelSubscription;
    private Subscription songSubscription;

    private RefreshableRecyclerView recyclerView;

    public static DoubanSearchFragment newInstance() {
        DoubanSearchFragment fragment = new DoubanSearchFragment();
        return fragment;
    }

    /**
     * The adapter hides its next arrow; this fragment receives refresh, load-more and item-click
     * events.
     */
    private void initViews(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicDetailRecyclerView);
        adapter = new AlbumListAdapter();
        adapter.setShowNextArrow(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    private void initDoubanSession() {
        DouBanSessionManager.init();
    }

    /**
     *
     * @param keyword key word
     */
    public void search(String keyword) {
        // Any search still in flight for the previous keyword is cancelled before the new one
        // starts.
        this.keyword = keyword;
        if (channelSubscription != null) {
            channelSubscription.unsubscribe();
        }
        if (songSubscription != null) {
            songSubscription.unsubscribe();
        }
        // The cancelled callbacks will never set these back to true, so they are forced idle here;
        // otherwise the guard in doSearch would block the new search.
        channelsLoading = true;
        songsLoading = true;
        doSearch(true);
    }

    private void doSearch(boolean refresh) {
        // Runs only when both queries are idle, so a load-more or refresh that arrives while a
        // round is in flight is dropped.
        if (!(channelsLoading && songsLoading)) {
            return;
        }
        refreshing = refresh;
        // A refresh resets offsets, paging flags and collected results; a load-more keeps them so
        // the new page is added to the end.
        if (refresh) {
            channelOffset = 0;
            songOffset = 0;
            hasMoreChannels = true;
            hasMoreSongs = true;
            channels.clear();
        }
        // Both queries start back to back. Each one skips itself once its paging flag is false,
        // and if both skip, the list is not redrawn.
        searchChannels();
        searchSongChannels();
    }

    private void searchChannels() {
        Log.d(TAG, "searchChannels");
        // The pull spinner is shown only for refresh rounds, not for load-more.
        if (refreshing) {
            recyclerView.setRefreshing(true);
        }
        if (hasMoreChannels) {
            // Marks this query busy before the request, so addChannels waits for it.
            channelsLoading = false;

            channelSubscription = DoubanClients.getWwwService().searchChannels("YOUR_DOUBAN_API_KEY", keyword,
                    String.valueOf(channelOffset), String.valueOf(PAGE_SIZE))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "searchChannels-->onError");
                            // An error counts as a finished query with no items, so the merge can
                            // still happen when the other query ends.
                            channelsLoading = true;
                            addChannels((List<DoubanSearchChannelBean>)null);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleChannelResult((DoubanSearchFMItem) o);
                        }

                        public void handleChannelResult(DoubanSearchFMItem item) {
                            Log.d(TAG, "searchChannels-->onNext");
                            channelsLoading = true;
                            if (item != null && item.getChannels() != null) {
                                int size = item.getChannels().size();
                                // A short page ends channel paging. Example: a reply of 7 items is
                                // below 10, so no more requests are made and the offset moves from
                                // 0 to 7.
                                if (size < PAGE_SIZE) {
                                    hasMoreChannels = false;
                                }
                                channelOffset = channelOffset + size;
                                addChannels(item.getChannels());
                            } else {
                                addChannels((List<DoubanSearchChannelBean>)null);
                            }
                        }
                    });
        }
    }


    private void searchSongChannels() {
        if (refreshing) {
            recyclerView.setRefreshing(true);
        }
        if (hasMoreSongs) {
            songsLoading = false;
            songSubscription = DoubanClients.getWwwService().searchSongChannels("YOUR_DOUBAN_API_KEY", keyword,
                    String.valueOf(songOffset), String.valueOf(PAGE_SIZE))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "searchSongChannels-->onError");
                            // As with channels, an error marks the song query idle with no items
                            // so that the list still updates.
                            songsLoading = true;
                            addChannels((List<DoubanSearchChannelBean>)null);

                        }

                        @Override
                        public void onNext(Object o) {
                            handleSongResult((DoubanSearchFMItem) o);
                        }

                        public void handleSongResult(DoubanSearchFMItem item) {
                            Log.d(TAG, "searchSongChannels-->onNext");
                            songsLoading = true;
                            if (item != null && item.getChannels() != null) {
                                int size = item.getChannels().size();
                                // Example: two full pages move the offset 0, 10, 20; a later reply
                                // of 4 items sets it to 24 and stops song paging.
                                songOffset = songOffset + size;
                                if (size < PAGE_SIZE) {
                                    hasMoreSongs = false;
                                }
                                addChannels(item.getChannels());
                            } else {
                                addChannels((List<DoubanSearchChannelBean>)null);
                            }
                        }

                    });
        }
    }

    /**
     * Adds any new items, then redraws only when both queries are idle. The adapter is cleared and
     * rebuilt from the whole collected list rather than only the new page. For example, if the
     * first reply of a round arrives while the other query is still running, its items are stored
     * but not shown until the second reply.
     */
    private void addChannels(List<DoubanSearchChannelBean> channels1) {
        if (channels1 != null) {
            channels.addAll(channels1);
        }
        if (channelsLoading && songsLoading) {
            recyclerView.setRefreshing(false);
            adapter.clear();
            // Load-more stays available while either query can still page.
            boolean hasMore = hasMoreChannels || hasMoreSongs;

            List<MusicAlbumBean> albums = FmTvDataConverter.doubanSearchToMusic(channels);
            adapter.addAlbums(albums, hasMore);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_layout, container, false);
        initViews(view);
        initDoubanSession();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Continues from the saved offsets; the guard in doSearch drops this call while a round is
        // still loading.
        doSearch(false);
    }


    @Override
    public void onResult(MusicAlbumBean albumBean, int position) {
        // 我要收听拉取下一组播放队列
        DoubanPlaylistManager.loadPlaylist(PlaybackHelper.getDoubanFlag(), albumBean.getId(),
                DoubanPlaylistManager.randomOffset(), albumBean.getTitle());
    }

    @Override
    public void onRefresh() {
        // Starts again from offset 0 with the current keyword and clears the old results.
        doSearch(true);
    }

    /**
     * Requests a playlist with the same parameters as the category screen. On reply it clears the
     * DoubanAppState flag and passes the list to startTvPlayback; errors are ignored.
     */
    private void playSong(String channelId, String version, String type, String channel, final String title) {
        DoubanClients.getApiService().getPlaylist(null, "json", "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME", channelId,
                DoubanConstants.VERSION, "aac,mp3", version, type, DoubanConstants.CHANNEL, "1", channel)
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
                    public void onNext(Object o) {
                        handlePlaylist((DouBanPlayList) o);
                    }

                    public void handlePlaylist(DouBanPlayList list) {
                        if (DoubanAppState.isEnabled()) {
                            DoubanAppState.setEnabled(false);
                        }

                        startTvPlayback(list, title);
                    }
                });

    }

    /**
     * Does nothing without a connected TV. Otherwise it sends play parameters starting at song 0,
     * keeps the request in subscription, and records the default version with the first song's
     * aid.
     */
    private void startTvPlayback(DouBanPlayList list, String title) {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {

            String param = FmTvDataConverter.buildDoubanListPlayParams(0,
                    list.getSong(), title, "fm_audio",
                    "startplay", "douban", "music");

            subscription = LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio",
                    param).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BasicTVResponse) o);
                        }

                        public void handleResponse(BasicTVResponse response) {
                            Log.d(TAG, "onNext");
                        }
                    });


            // Reads song 0 of the list right after the send request is made, without waiting for
            // the TV's reply.
            DoubanAppState.setVersionInfo(DoubanAppState.getDefaultVersion(), list.getSong().get(0).getAid());

            Log.i(TAG, list.getSong().get(0).getTitle() + " ,url:" + list.getSong().get(0).getUrl());
        }

    }

}
