/*
 * Lists the live radio categories of the remote API and opens the matching sub-screen when one is
 * tapped. initViews shows the refresh indicator. loadCategories then either reuses the shared
 * token or requests one. requestLiveCategories fills the adapter and keeps the raw category list
 * in categories. onItem depends on that saved list. Two titles taken from string resources open a
 * PropertyListFragment directly. Any other title is looked up by name in categories and opens a
 * RadioListFragment with its values.
 */
package com.zenrevo.remote2.fm.qingting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote2.fm.radio.ProvinceRadioFragment;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.List;

public class RadioCategoryFragment extends com.zenrevo.remote2.fm.music.CategoryListFragment {

    private static final String TAG = RadioCategoryFragment.class.getSimpleName();
    /**
     * Raw response data kept for the name lookup in onItem. It is replaced on each successful
     * category response.
     */
    private List<QTLiveCategories.DataBean> categories;

    public static RadioCategoryFragment newInstance() {
        return new RadioCategoryFragment();
    }

    @Override
    protected void initViews() {
        // Shown before the load and cleared when the category request finishes or a request fails.
        recyclerView.setRefreshing(true);
        loadCategories();
    }

    @Override
    protected void loadCategories() {
        QTToken token = QingTingApi.getInstance().getToken();
        if (token == null) {
            requestToken();
        } else {
            requestLiveCategories(token);
        }
    }

    @Override
    public void onItem(MusicCategoryBean t, int position) {
        if (t == null || TextUtils.isEmpty(t.getTitle())) {
            return;
        }

        Fragment fragment = null;
        // Titles are compared with localized string resources, so these two branches work only
        // when the server's names match those strings. Both pass the fixed category "5" and use
        // the item's id as the attribute id.
        if (ResourceUtils.getString2(R.string.national_radio).equals(t.getTitle())) {
            fragment = PropertyListFragment.newInstance("5", t.getId(), t.getTitle());
        } else if (ResourceUtils.getString2(R.string.net_radio).equals(t.getTitle())) {
            fragment = PropertyListFragment.newInstance("5", t.getId(), t.getTitle());
        } else {
            // Each match overwrites fragment, so with duplicate names the last matching category
            // wins. If nothing matches, fragment stays null and the tap does nothing.
            for (QTLiveCategories.DataBean dataBean : categories) {
                if (t.getTitle().equals(dataBean.getName())) {
                    fragment = RadioListFragment.newInstance(dataBean.getValues());
                }
            }
        }

        if (fragment != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Hiding instead of replacing keeps this fragment's list and state, and the back stack
            // entry shows it again when the user goes back.
            ft.hide(this);
            ft.add(R.id.musicAlbumLayout, fragment, RadioCategoryFragment.class.getSimpleName());
            ft.addToBackStack(ProvinceRadioFragment.class.getSimpleName());
            // Allows the commit even after the activity state has been saved; in that case the
            // transaction may be lost on restore instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }

    private void requestToken() {
        QingTingApi.getInstance().requestAccessToken(new Callback2<QTToken>() {
            @Override
            public void onSuccess(QTToken token) {
                // A null token leaves the refresh indicator as it is and loads nothing.
                if (token != null) {
                    QingTingApi.getInstance().setToken(token);
                    requestLiveCategories(token);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void requestLiveCategories(QTToken token) {
        QingTingApi.getInstance().requestLiveCategories(token.getAccess_token(), new Callback2<QTLiveCategories>() {
            @Override
            public void onSuccess(QTLiveCategories liveCategories) {
                if (liveCategories != null) {
                    // Stored before the empty check, so an empty response still replaces the
                    // previous list used by onItem.
                    categories = liveCategories.getData();
                    if (categories != null && !categories.isEmpty()) {
                        List<MusicCategoryBean> musicCategoryBeans = FMHelper.toQingtingLiveCategories(categories);
                        adapter.setCategories(musicCategoryBeans);
                    }
                }
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestLiveCategories failure");
                // Forces the next load to request a new token.
                QingTingApi.getInstance().setToken(null);
                recyclerView.setRefreshing(false);
            }
        });
    }
}
