/*
 * Searches Douban channels and song channels for a keyword and shows both result sets merged into
 * one album list. Each search or refresh resets the two paging offsets and fires both requests
 * together, while a load-more fires only the sources that still have pages. The two requests share
 * the channels list and the canLoad and hasMore flags, and the list is redrawn only once neither
 * request is in flight. Tapping an album starts playback of that album id through
 * FmPlaybackHelper. search must not run before onCreateView, since the requests drive the recycler
 * view's refresh spinner.
 */
package com.zenrevo.remote2.fm.douban.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote2.base.view.RefreshableRecyclerView;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.search.DoubanSearchChannelBean;
import com.zenrevo.remote.fm.bean.douban.search.DoubanSearchFMItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.command.FmConstants;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.douban.session.DoubanAppState;
import com.zenrevo.remote2.fm.douban.util.FmPlaybackHelper;
import com.zenrevo.remote2.fm.music.adapter.AlbumAdapter;
import com.zenrevo.remote2.fm.api.DoubanApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoubanSearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemCallback<MusicAlbumBean>, RefreshableRecyclerView.OnLoadMoreListener {

    /**
     * Page size sent with every request; a reply shorter than this marks its source as having no
     * more pages.
     */
    private static final int PAGE_SIZE = 10;
    private static final String TAG = DoubanSearchFragment.class.getSimpleName();

    private RefreshableRecyclerView recyclerView;
    private AlbumAdapter adapter;
    private Subscription subscription;
    private Subscription channelSubscription;
    private Subscription songChannelSubscription;
    /**
     * Count of channel results received so far for the current keyword, sent as the start of the
     * next page; songOffset does the same for song channels.
     */
    private int offset = 0;
    private int songOffset = 0;
    private String keyword;
    private List<DoubanSearchChannelBean> channels = new ArrayList<>();
    /**
     * False while a request of that kind is in flight; fetchResults starts nothing unless both are
     * true, so a load-more cannot overlap an unfinished page.
     */
    private boolean canLoadChannels = true;
    private boolean canLoadSongChannels = true;
    /**
     * Set to false once a source returns fewer than PAGE_SIZE items, and reset to true on every
     * refresh or new search.
     */
    private boolean hasMoreChannels = true;
    private boolean hasMoreSongChannels = true;
    /**
     * True for a first-page load (search or pull-to-refresh), which shows the spinner; false for
     * load-more, which does not.
     */
    private boolean isRefresh = true;

    public static DoubanSearchFragment newInstance() {
        return new DoubanSearchFragment();
    }

    /**
     * Wires pull-to-refresh to onRefresh, reaching the end of the list to loadMore and item taps
     * to onItem on this fragment.
     */
    private void initViews(View rootView) {
        recyclerView = (RefreshableRecyclerView) rootView.findViewById(R.id.musicDetailRecyclerView);
        adapter = new AlbumAdapter();
        adapter.setNextVisible(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);//下拉刷新
        recyclerView.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    private void initDouban() {
        DouBanSessionManager.init();
    }


    public void search(String searchKey) {
        // Requests still running for an earlier keyword are cancelled, so the new search starts
        // at once from offset 0.
        this.keyword = searchKey;
        if (channelSubscription != null) {
            channelSubscription.unsubscribe();
        }
        if (songChannelSubscription != null) {
            songChannelSubscription.unsubscribe();
        }
        // A cancelled request never reaches onNext or onError, so its flag is restored here;
        // otherwise fetchResults would refuse this and every later search.
        canLoadChannels = true;
        canLoadSongChannels = true;
        fetchResults(true);
    }

    /*同时搜索电台和单曲电台，刷新或加载更多数据*/
    private void fetchResults(boolean isLoadMoreChannels) {
        // Both flags must be true, meaning no page is in flight; a load-more arriving mid-request
        // is dropped, not queued. With isLoadMoreChannels true (a first page) the offsets, hasMore
        // flags and accumulated list are reset so paging restarts at 0. With false the offsets
        // carry on: after replies of 10 channels and 4 song channels, the next call asks for
        // channels from offset 10 and skips song channels, whose flag went false at 4 < 10.
        if (canLoadChannels && canLoadSongChannels) {
            isRefresh = isLoadMoreChannels;
            if (isLoadMoreChannels) {
                offset = 0;
                songOffset = 0;
                hasMoreChannels = true;
                hasMoreSongChannels = true;
                channels.clear();
            }
            searchChannels();
            searchSongChannels();
        }

    }

    /**
     * Requests one page of channels from offset unless the source has no more pages; in that case
     * canLoadChannels stays true, so appendChannels can still render when the song request
     * finishes.
     */
    private void searchChannels() {
        Log.d(TAG, "searchChannels");
        if (isRefresh) {
            recyclerView.setRefreshing(true);
        }
        if (hasMoreChannels) {
            canLoadChannels = false;
            // The request runs on the io scheduler and its callbacks on the main thread, where
            // they change the flags, the list and the views.
            channelSubscription = DoubanApi.getWwwService().searchChannels("YOUR_DOUBAN_API_KEY", keyword, String.valueOf(offset), String.valueOf(PAGE_SIZE))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoubanSearchFMItem>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "searchChannels-->onError");
                            // An error still ends this request: the flag is released and
                            // appendChannels runs with nothing to add, so the spinner stops if the
                            // other request is already done.
                            canLoadChannels = true;
                            appendChannels(null);
                        }

                        @Override
                        public void onNext(DoubanSearchFMItem doubanSearchFMItem) {
                            Log.d(TAG, "searchChannels-->onNext");
                            // Example: 10 items from offset 0 keep hasMoreChannels true and move
                            // offset to 10; 7 more items move it to 17 and mark the source
                            // finished. A null reply or null list adds nothing but still lets the
                            // list render.
                            canLoadChannels = true;
                            if (doubanSearchFMItem != null && doubanSearchFMItem.getChannels() != null) {
                                int dataSize = doubanSearchFMItem.getChannels().size();
                                if (dataSize < PAGE_SIZE) {
                                    hasMoreChannels = false;
                                }
                                offset += dataSize;
                                appendChannels(doubanSearchFMItem.getChannels());
                            } else {
                                appendChannels(null);
                            }
                        }
                    });
        }

    }

    /**
     * Same paging scheme as searchChannels, applied to song channels with songOffset and their own
     * flags.
     */
    private void searchSongChannels() {
        if (isRefresh) {
            recyclerView.setRefreshing(true);
        }
        if (hasMoreSongChannels) {
            canLoadSongChannels = false;
            songChannelSubscription = DoubanApi.getWwwService().searchSongChannels("YOUR_DOUBAN_API_KEY", keyword, String.valueOf(songOffset), String.valueOf(PAGE_SIZE))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DoubanSearchFMItem>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "searchSongChannels-->onError");
                            canLoadSongChannels = true;
                            appendChannels(null);
                        }

                        @Override
                        public void onNext(DoubanSearchFMItem doubanSearchFMItem) {
                            Log.d(TAG, "searchSongChannels-->onNext");
                            canLoadSongChannels = true;
                            if (doubanSearchFMItem != null && doubanSearchFMItem.getChannels() != null) {
                                int dataSize = doubanSearchFMItem.getChannels().size();
                                songOffset += dataSize;
                                if (dataSize < PAGE_SIZE) {
                                    hasMoreSongChannels = false;
                                }
                                appendChannels(doubanSearchFMItem.getChannels());
                            } else {
                                appendChannels(null);
                            }
                        }
                    });
        }

    }

    /**
     * Whichever reply arrives second finds both flags true and does the render; the first one only
     * adds its items to channels. The adapter is then cleared and refilled from the whole
     * accumulated list, so every page shown so far is converted again. The second argument tells
     * the adapter whether either source still has pages.
     */
    private void appendChannels(List<DoubanSearchChannelBean> temp) {
        if (temp != null) {
            channels.addAll(temp);
        }
        if (canLoadChannels && canLoadSongChannels) {//两个请求都结束后再刷新列表
            recyclerView.setRefreshing(false);
            adapter.clear();
            adapter.addAlbums(FMHelper.toMusicAlbumsFromDoubanSearch(channels), hasMoreChannels || hasMoreSongChannels);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here, before any search can use recyclerView, and the Douban session
        // manager is initialised after them.
        View rootView = inflater.inflate(R.layout.remote2_search_fragment_layout, container, false);
        initViews(rootView);
        initDouban();
        return rootView;
    }


    /**
     * Continues both sources from their current offsets without clearing the list.
     */
    @Override
    public void loadMore() {
        fetchResults(false);
    }

    /**
     * Asks FmPlaybackHelper to fetch and play the tapped album's playlist under the Douban source
     * flag, starting at a random index.
     */
    @Override
    public void onItem(MusicAlbumBean item, int position) {
        FmPlaybackHelper.fetchPlayList(PlaybackHelper.getDoubanFlag(), item.getId(), FmPlaybackHelper.randomIndex(), item.getTitle());
    }

    /**
     * Pull-to-refresh reruns the current keyword from the first page; it is dropped while a
     * request is in flight.
     */
    @Override
    public void onRefresh() {
        fetchResults(true);
    }

    private void playSongs(String cId, String sid, String type, String note, final String title) {
        DoubanApi.getApiService()
                .getPlaylist(null, "json", "YOUR_DOUBAN_API_KEY", "YOUR_APP_NAME",
                        cId, FmConstants.UDID, "aac,mp3", sid, type, FmConstants.UID, "1", note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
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

                    private void handlePlaylist(DouBanPlayList playlist) {
                        if (DoubanAppState.isEnabled()) {
                            DoubanAppState.setEnabled(false);
                        }

                        playOnDevice(playlist, title);

                    }
                });
    }

    private void playOnDevice(DouBanPlayList playlist, String title) {
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device != null) {
            String json = FMHelper.buildDoubanPlayRequest(0, playlist.getSong(), title, "fm_audio", "startplay", "douban", "music");
            subscription = TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            Log.d(TAG, "onNext");
                        }
                    });
            DoubanAppState.setVersionInfo(DoubanAppState.getDefaultVersion(), playlist.getSong().get(0).getAid());
            Log.i(TAG, playlist.getSong().get(0).getTitle() + " ,url:" + playlist.getSong().get(0).getUrl());
        }
    }

}
