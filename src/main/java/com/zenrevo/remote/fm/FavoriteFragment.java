/*
 * Shows the favourite audios of the connected TV in a pull-to-refresh list and lets the user play
 * one, or select several and delete them. Loading, deleting and playing send fm_audio requests to
 * the TV through an RxJava call that runs on an IO thread and answers on the main thread. The
 * fragment's favorites list is the single source for the adapter, the selection checks and the
 * play request. Selection changes reach the host activity as STATE_ constants through
 * dispatchState, but only when the activity implements OnTabChangeListener.
 */
package com.zenrevo.remote.fm;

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
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.callback.Reloadable;
import com.zenrevo.remote.fm.dialog.ConfirmDialogFragment;
import com.zenrevo.remote.fm.favourite.FavoriteAdapter;
import com.zenrevo.remote.fm.favourite.bean.FavoriteBean;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 说明：喜爱音频界面，支持选择，播放，删除等
 */
public class FavoriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ResultCallback<FavoriteBean>, Reloadable {

    /**
     * Tab states sent to the host activity. Locally, dispatchState acts only on STATE_REFRESH and
     * STATE_EDIT_CANCEL, and only when asked to perform.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_REFRESH = 2;
    public static final int STATE_EDIT_CANCEL = 3;//退出选择按钮
    public static final int STATE_EDIT_ALL = 4;//全选按钮
    public static final int STATE_DEFAULT = 5;
    public static final int STATE_NONE_CHECKED = 6;//取消全选按钮

    private static final String TAG = FavoriteFragment.class.getSimpleName();

    private RefreshableRecyclerView favoriteList;
    private FavoriteAdapter adapter;
    protected boolean isRefreshEnabled = true;
    protected boolean isEditing = false;

    /**
     * Adapter data source. loadFavorites refills this same instance, while removeCheckedFavorites
     * replaces it with a new list.
     */
    private List<FavoriteBean> favorites = new ArrayList<>();

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    /**
     * Implemented by the host activity to receive each dispatched state.
     */
    public interface OnTabChangeListener {
        void onTabChanged(int state);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fm_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        favoriteList = (RefreshableRecyclerView) view.findViewById(R.id.fm_favorite_rcv);
        initAdapter();
        favoriteList.setOnRefreshListener(this);
        loadFavorites();
        // Passed with shouldPerform false, so it only notifies the activity and leaves the checks
        // untouched.
        dispatchState(STATE_REFRESH, false);
    }

    /**
     * With shouldPerform true the state is first applied locally: STATE_REFRESH clears every check
     * and leaves edit mode, and STATE_EDIT_CANCEL unchecks all. Other states only notify. After
     * that the activity is told the state if it listens.
     */
    public void dispatchState(int state, boolean shouldPerform) {
        if (shouldPerform) {
            switch (state) {
                case STATE_REFRESH:
                    setAllChecked(false);
                    break;
                case STATE_EDIT_CANCEL:
                    uncheckAll();
                    break;
            }
        }
        if (getActivity() instanceof OnTabChangeListener) {
            ((OnTabChangeListener) getActivity()).onTabChanged(state);
        }
    }

    private void initAdapter() {
        adapter = new FavoriteAdapter();
        favoriteList.setAdapter(adapter);
        // The spinner shows from the start and is cleared by the load's onCompleted or onError,
        // or at once when no TV is connected.
        favoriteList.setRefreshing(true);
        adapter.setItemClickListener(this);
        adapter.setCheckListener(this);
    }

    @Override
    public void onRefresh() {
        loadFavorites();
    }

    /**
     * Only clears the spinner without a connected TV. The result replaces both the whole list and
     * the PlayManager audio list; a response without audios leaves the list empty.
     */
    private void loadFavorites() {
        final ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            String requestStr = FmTvDataConverter.buildEmptyPlayParams("fm_audio", "likelist");
            // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread)
            // delivers the callbacks back on it, so the callbacks can touch the views directly.
            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()),
                    "fm_audio", requestStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    favoriteList.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError,err msg:" + e.getMessage());
                    favoriteList.setRefreshing(false);//结束刷新
                }

                @Override
                public void onNext(Object o) {
                    BasicTVResponse response = (BasicTVResponse) o;
                    Log.i(TAG, "LIKE_LIST:" + (response.getAudios() == null ? 0 : response.getAudios().size()));
                    favorites.clear();
                    if (response.getAudios() != null) {
                        FMPlayManager.getInstance().setAudioList(response.getAudios());
                        for (TVAudioBean bean : response.getAudios()) {
                            favorites.add(new FavoriteBean(bean));
                        }
                    }
                    // The same favorites instance is handed to the adapter each time, so the
                    // adapter and the selection helpers read one list.
                    adapter.setData(favorites);
                }
            });
        } else {
            favoriteList.setRefreshing(false);
        }
    }

    /**
     * true only enters edit mode and keeps the existing checks. false clears every check before
     * leaving edit mode.
     */
    public void setAllChecked(boolean shouldCheck) {
        if (shouldCheck) {
            adapter.enterEditMode();
        } else {
            for (int i = 0; i < favorites.size(); i++) {
                favorites.get(i).setChecked(false);
            }
            adapter.exitEditMode();
        }
    }

    public void showRemoveDialog() {
        // Nothing checked means no dialog. Confirm removes the checked items and then dismisses;
        // cancel only dismisses.
        if (hasCheckedItems()) {
            final ConfirmDialogFragment dialog =
                    ConfirmDialogFragment.newInstance(ResourceUtils.getString(R.string.remove_favorite), ResourceUtils.getString(R.string.sure), ResourceUtils.getString(R.string.cancel));
            dialog.setListener(new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void onPositive() {
                    removeCheckedFavorites();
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
     * Splits favorites into kept beans and checked ids. With three items and only the second
     * checked, the new list holds items one and three and the id list holds the second id. The
     * request goes out first, but the list on screen is replaced at once without waiting for the
     * TV's reply, and it still shrinks when no TV is connected.
     */
    public void removeCheckedFavorites() {
        List<FavoriteBean> newFavoriteBeans = new ArrayList<>();
        List<String> removeFavoriteIds = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            FavoriteBean favorite = favorites.get(i);
            if (!favorite.isChecked()) {
                newFavoriteBeans.add(favorite);
            } else {
                removeFavoriteIds.add(favorite.getId());
            }
        }
        removeFavorites(removeFavoriteIds);
        favorites = newFavoriteBeans;
        adapter.setData(favorites);
    }

    /**
     * On a successful reply the ids are also removed from the play manager, and reload refreshes
     * the tab state. A failure only shows a toast. Without a TV nothing is sent and no toast
     * appears.
     */
    private void removeFavorites(final List<String> removeIds) {
        final ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            String requestStr = FmTvDataConverter.buildRemoveFavorParams(removeIds);
            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()),
                    "fm_audio", requestStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(ResourceUtils.getString(R.string.removed_failed));
                }

                @Override
                public void onNext(Object o) {
                    BasicTVResponse response = (BasicTVResponse) o;
                    FMPlayManager.getInstance().removeAudios(removeIds);
                    reload();
                    ToastUtils.show(ResourceUtils.getString(R.string.removed_succeed));
                }
            });
        }
    }

    /**
     * Stops at the first checked bean. An empty list gives false.
     */
    public boolean hasCheckedItems() {
        boolean hasChecked = false;
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).isChecked()) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    /**
     * An empty list counts as all checked and returns true.
     */
    public boolean isAllChecked() {
        for (int i = 0; i < favorites.size(); i++) {
            if (!favorites.get(i).isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void checkAll() {
        // An empty list changes nothing and dispatches nothing. Otherwise every bean is checked,
        // the rows are redrawn and the activity is told STATE_EDIT_ALL.
        if (favorites != null && !favorites.isEmpty()) {
            for (FavoriteBean bean : favorites) {
                bean.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            dispatchState(STATE_EDIT_ALL, false);
        }
    }

    public void uncheckAll() {
        // Counterpart of checkAll: clears every check, redraws and reports STATE_EDIT_CANCEL, and
        // does nothing on an empty list.
        if (favorites != null && !favorites.isEmpty()) {
            for (FavoriteBean bean : favorites) {
                bean.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            dispatchState(STATE_EDIT_CANCEL, false);
        }
    }

    @Override
    public void onResult(FavoriteBean favoriteBean, int position) {
        final ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            String requestStr = FmTvDataConverter.buildFavoritePlayParams(position, favorites, "fm_audio", "startplay_collection");
            Log.d(TAG, "requestStr:" + requestStr);
            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()),
                    "fm_audio", requestStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError,err msg:" + e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    BasicTVResponse response = (BasicTVResponse) o;
                    Log.d(TAG, "onNext");
                }
            });
        }
    }

    @Override
    public void reload() {
        // Works out the tab state again from the checks: any checked item gives STATE_EDIT_ALL,
        // none gives STATE_EDIT_CANCEL, and when all are checked STATE_NONE_CHECKED follows. With
        // two of two checked the activity gets STATE_EDIT_ALL and then STATE_NONE_CHECKED. With an
        // empty list it gets STATE_EDIT_CANCEL and then STATE_NONE_CHECKED.
        if (hasCheckedItems()) {
            dispatchState(STATE_EDIT_ALL, false);
        } else {
            dispatchState(STATE_EDIT_CANCEL, false);
        }
        if (isAllChecked()) {
            dispatchState(STATE_NONE_CHECKED, false);
        }
    }
}
