/*
 * Shows the favorites stored on the connected device and lets the user play, multi-select and
 * delete them. Each load and remote action sends a request string built by FMHelper to the
 * device's address through TvApi. The request runs on the IO scheduler, and the reply is handled
 * on the main thread. The favorites list is shared with the adapter through setItems, and the
 * checked flags on its beans are the whole selection state. Selection and edit changes are
 * reported as the STATE_ constants to the host activity when it implements OnStateChangeListener.
 */
package com.zenrevo.remote2.fm;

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
import com.zenrevo.remote2.base.view.RefreshableRecyclerView;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.dialog.ConfirmDialogFragment;
import com.zenrevo.remote2.fm.favourite.FavoriteAdapter;
import com.zenrevo.remote.fm.favourite.bean.FavoriteBean;
import com.zenrevo.remote2.fm.listener.Refreshable;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemCallback<FavoriteBean>, Refreshable {
    private static final String TAG = FavoriteFragment.class.getSimpleName();
    /**
     * These values are reported through changeState; only STATE_EXIT_EDIT and STATE_DESELECT_ALL
     * also act on the list there, and the rest are just forwarded to the host.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_EXIT_EDIT = 2;
    public static final int STATE_DESELECT_ALL = 3;
    public static final int STATE_SELECT_ALL = 4;
    public static final int STATE_ENTER_EDIT = 5;
    public static final int STATE_ALL_SELECTED = 6;
    private RefreshableRecyclerView recyclerView;
    private FavoriteAdapter adapter;
    protected boolean firstLoad = true;
    protected boolean loading = false;

    /**
     * Refilled in place by a load but replaced with a new list by removeChecked; both paths hand
     * the current list to the adapter, so code holding the old reference sees stale data.
     */
    private List<FavoriteBean> favorites = new ArrayList<>();


    /**
     * Implemented by the host activity to hear every state change; a host that does not implement
     * it hears none.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }


    public static FavoriteFragment newInstance() {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        return favoriteFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.remote2_activity_fm_favorite, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.fm_favorite_rcv);
        // The adapter must exist before loading, since a load reply ends in adapter.setItems.
        initAdapter();
        recyclerView.setOnRefreshListener(this);
        loadFavorites();

        // Passing false only tells the host that the screen starts out of edit mode; nothing in
        // the adapter changes.
        changeState(STATE_EXIT_EDIT, false);
    }

    /**
     * With notifyAdapterChange true, the matching local action runs first, and then the host is
     * told in either case; on a non-empty list, deselectAll also reports STATE_DESELECT_ALL
     * itself.
     */
    public void changeState(int state, boolean notifyAdapterChange) {
        if (notifyAdapterChange) {
            switch (state) {
                case STATE_EXIT_EDIT:
                    setEditMode(false);
                    break;
                case STATE_DESELECT_ALL:
                    deselectAll();
                    break;
            }
        }

        if (getActivity() instanceof OnStateChangeListener) {
            ((OnStateChangeListener) getActivity()).onStateChanged(state);
        }
    }

    private void initAdapter() {
        adapter = new FavoriteAdapter();
        recyclerView.setAdapter(adapter);
        // This spinner is turned off by the first load's completion, by its error, or by the lack
        // of a device.
        recyclerView.setRefreshing(true);
        adapter.setItemClickListener(this);
        adapter.setSelectionListener(this);
    }

    @Override
    public void onRefresh() {
        loadFavorites();
    }


    private void loadFavorites() {
        // Without a connected device no request is made, the current list stays and the spinner
        // stops.
        final ZenrevoDevice connectedDevice = DeviceHelper.getConnectedDevice();
        if (connectedDevice != null) {
            String requestStr = FMHelper.buildEmptyPlayRequest("fm_audio", "likelist");
            // Results are delivered on the main thread, so the callbacks below may touch views and
            // the shared list directly.
            TvApi.getService().sendAction(connectedDevice.getIp(), String.valueOf(12321),
                    "fm_audio", requestStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override public void onCompleted() {
                            recyclerView.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the list is left as it was and only the spinner stops.
                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                            recyclerView.setRefreshing(false);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BasicTVResponse) o);
                        }

                        public void handleResponse(BasicTVResponse response) {
                            Log.i(TAG, "LIKE_LIST:" + (response.getAudios() == null ? 0 : response.getAudios().size()));
                            // Cleared before the audios are checked, so a reply without an audio
                            // list empties the shown favorites.
                            favorites.clear();
                            if (response.getAudios() != null) {
                                // Only this branch passes the list to FMManager; on other devices
                                // FMManager keeps whatever list it had.
                                if (connectedDevice.isSupportDouBan()) {
                                    FMManager.getInstance().setAudioList(response.getAudios());
                                    for(TVAudioBean audioBean : response.getAudios()){
                                        favorites.add(new FavoriteBean(audioBean));
                                    }
                                }else{
                                    // devices without Douban support drop Douban entries
                                    List<TVAudioBean> audioBeans = response.getAudios();
                                    // Removal goes through the iterator because removing from the
                                    // list inside a for-each loop would throw
                                    // ConcurrentModificationException; it edits the response's own
                                    // list.
                                    for(Iterator<TVAudioBean> i = audioBeans.iterator(); i.hasNext(); ){
                                         TVAudioBean audioBean = i.next();
                                        if("douban".equals(audioBean.getAudio_source())){
                                            i.remove();
                                        }
                                    }
                                    for(TVAudioBean audioBean : audioBeans){
                                        favorites.add(new FavoriteBean(audioBean));
                                    }
                                }
                            }
                            adapter.setItems(favorites);
                        }
                    });
        } else {
            recyclerView.setRefreshing(false);
        }
    }


    public void setEditMode(boolean editable) {
        if (editable) {
            adapter.enterEditMode();
        } else {
            // Checks are cleared before leaving edit mode, so a later entry into edit mode starts
            // with nothing selected.
            for (int i = 0; i < favorites.size(); i++) {
                FavoriteBean bean = favorites.get(i);
                bean.setChecked(false);
            }
            adapter.exitEditMode();
        }
    }

    public void showConfirmDialog() {
        // Does nothing when no item is checked; the dialog's positive button removes the checked
        // items and then closes the dialog.
        if (hasCheckedItems()) {
            final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                    ResourceUtils.getString2(R.string.remove_favorite),
                    ResourceUtils.getString2(R.string.sure),
                    ResourceUtils.getString2(R.string.cancel));
            dialog.setListener(
                    new ConfirmDialogFragment.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            removeChecked();
                            // removeChecked runs before dismiss, so the list is already updated
                            // when the dialog closes.
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            dialog.dismiss();
                        }
                    });
            dialog.show(getFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Splits the list by check flag: for example, A checked, B unchecked and C checked gives the
     * ids of A and C and a new list holding only B. The local list is replaced right after the
     * request is sent, without waiting for the reply, so if the request fails or is never sent
     * those items stay hidden until the next load.
     */
    public void removeChecked() {
        List<FavoriteBean> favoritesTemp = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            FavoriteBean bean = favorites.get(i);
            if (!bean.isChecked()) {
                favoritesTemp.add(bean);
            } else {
                ids.add(bean.getId());
            }
        }

        deleteFavorites(ids);

        favorites = favoritesTemp;
        adapter.setItems(favorites);
    }

    /**
     * No request is sent without a connected device. On success, FMManager drops the same ids,
     * refresh reports the new selection state to the host, and a success toast is shown; on error
     * only a failure toast is shown.
     */
    private void deleteFavorites(final List<String> ids) {
        final ZenrevoDevice connectedDevice = DeviceHelper.getConnectedDevice();
        if (connectedDevice != null) {
            String requestStr = FMHelper.buildRemoveFavoriteRequest(ids);
            TvApi.getService().sendAction(connectedDevice.getIp(), String.valueOf(12321),
                    "fm_audio", requestStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(ResourceUtils.getString2(R.string.removed_failed));
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BasicTVResponse) o);
                        }

                        public void handleResponse(BasicTVResponse response) {
                            FMManager.getInstance().removeAudios(ids);
                            refresh();
                            ToastUtils.show(ResourceUtils.getString2(R.string.removed_succeed));
                        }
                    });
        }
    }


    /**
     * Stops at the first checked bean; an empty list gives false.
     */
    public boolean hasCheckedItems() {
        boolean hasCheckedItem = false;

        for (int i = 0; i < favorites.size(); i++) {
            FavoriteBean bean = favorites.get(i);
            if (bean.isChecked()) {
                hasCheckedItem = true;
                break;
            }
        }

        return hasCheckedItem;
    }

    /**
     * True when no bean is unchecked, so an empty list counts as all checked.
     */
    public boolean isAllChecked() {
        boolean hasUncheckedItem = false;

        for (int i = 0; i < favorites.size(); i++) {
            FavoriteBean bean = favorites.get(i);
            if (!bean.isChecked()) {
                hasUncheckedItem = true;
                break;
            }
        }

        return !hasUncheckedItem;
    }

    /**
     * Beans are changed in place, so notifyDataSetChanged is needed for the adapter to redraw
     * their checks; an empty list changes nothing and reports nothing.
     */
    public void selectAll() {
        if (favorites != null && !favorites.isEmpty()) {
            for (FavoriteBean bean : favorites) {
                bean.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            changeState(STATE_SELECT_ALL, false);
        }
    }

    public void deselectAll() {
        if (favorites != null && !favorites.isEmpty()) {
            for (FavoriteBean bean : favorites) {
                bean.setChecked(false);
            }
            adapter.notifyDataSetChanged();

            changeState(STATE_DESELECT_ALL, false);
        }
    }


    @Override
    public void onItem(FavoriteBean item, int position) {
        ZenrevoDevice connectedDevice = DeviceHelper.getConnectedDevice();
        if (connectedDevice != null) {
            // The request carries the tapped position and the whole current list; the reply is
            // only logged, and nothing is sent without a connected device.
            String requestStr = FMHelper.buildFavoritePlayRequest(position, this.favorites, "fm_audio", "startplay_collection");
            Log.d(TAG, "requestStr:" + requestStr);
            TvApi.getService().sendAction(connectedDevice.getIp(), String.valueOf(12321),
                    "fm_audio", requestStr)
                    .subscribeOn(Schedulers.io())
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
        }


    }


    /**
     * Reports STATE_SELECT_ALL when anything is checked and STATE_DESELECT_ALL otherwise, then
     * also STATE_ALL_SELECTED when nothing is unchecked. An empty list, as after deleting
     * everything, gives STATE_DESELECT_ALL followed by STATE_ALL_SELECTED.
     */
    @Override
    public void refresh() {
        if (hasCheckedItems()) {
            changeState(STATE_SELECT_ALL, false);
        } else {
            changeState(STATE_DESELECT_ALL, false);
        }

        if (isAllChecked()) {
            changeState(STATE_ALL_SELECTED, false);
        }

    }
}
