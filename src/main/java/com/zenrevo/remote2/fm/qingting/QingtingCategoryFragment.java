/*
 * Shows the Qingting on-demand categories in the inherited category list and opens the matching
 * screen when one is tapped. Loading needs an access token, taken from the QingTingApi singleton's
 * cache or requested and cached first. The category request then fills the adapter in one go, with
 * no paging. A failed category request clears the cached token, and detaching cancels pending
 * Qingting requests.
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
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.music.CategoryListFragment;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandCategory;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.List;

public class QingtingCategoryFragment extends CategoryListFragment {

    private static final String TAG = QingtingCategoryFragment.class.getSimpleName();

    public static QingtingCategoryFragment newInstance() {
        return new QingtingCategoryFragment();
    }

    @Override
    protected void initViews() {
        // Shows the spinner before the first request. Each error callback and the category success
        // callback turn it off.
        recyclerView.setRefreshing(true);
        loadCategories();
    }

    /**
     * This no-argument version only chooses between the cached token and a new one; the overload
     * below makes the actual request.
     */
    @Override
    protected void loadCategories(){
        QTToken token = QingTingApi.getInstance().getToken();
        if(token == null){
            fetchToken();
        }
        else{
            loadCategories(token);
        }
    }

    @Override
    public void onItem(MusicCategoryBean category, int position) {
        Fragment fragment = null;
        if (category == null || TextUtils.isEmpty(category.getTitle())) return;

        // A category whose title equals the radio string opens the radio category screen instead
        // of an album list. The match is on the displayed title, not the id.
        if (ResourceUtils.getString2(R.string.radio).equals(category.getTitle())) {
            fragment = RadioCategoryFragment.newInstance();
        } else {
            fragment = QingtingAlbumFragment.newInstance(category.getId(), category.getTitle());
        }

        if (fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replaces the content of musicAlbumLayout and adds the step to the back stack, so
            // Back returns to the categories.
            transaction.replace(R.id.musicAlbumLayout, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    private void fetchToken(){
        QingTingApi.getInstance().requestAccessToken(new Callback2<QTToken>() {
            @Override
            public void onSuccess(QTToken result) {
                Log.d(TAG, "requestToken-->success");
                if(result != null)
                {
                    //Do not release the token,save it
                    QingTingApi.getInstance().setToken(result);
                    loadCategories(result);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void loadCategories(QTToken token){
        QingTingApi.getInstance().requestOnDemandCategories(token.getAccess_token(), new Callback2<QTOnDemandCategory>() {
            @Override
            public void onSuccess(QTOnDemandCategory result) {
                Log.d(TAG, "requestCategories-->success");
                // Stopped before the result is checked, so the spinner ends even when no
                // categories arrive. In that case the list keeps its previous contents.
                recyclerView.setRefreshing(false);
                if (result != null && result.getData() != null) {

                    List<QTOnDemandCategory.DataBean> dataBeans = result.getData();
                    if(dataBeans != null && !dataBeans.isEmpty())
                    {
                        List<MusicCategoryBean> categories = FMHelper.toMusicCategoriesFromQingting(dataBeans);
                        adapter.setCategories(categories);
                    }
                    else{
                        Log.d(TAG, "dataBeans is empty!");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestOnDemandCategories failure");
                // Forgets the cached token so the next load requests a new one.
                QingTingApi.getInstance().setToken((QTToken)null);
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels requests on the shared QingTingApi instance. After that, the host activity gets
        // onCancel if it implements MusicSearchListener.
        QingTingApi.getInstance().cancel();

        if (getActivity() instanceof MusicSearchListener) {
            ((MusicSearchListener) getActivity()).onCancel();
        }
    }

    @Override
    protected String getCategoryKey() {
        return ResourceUtils.getString2(R.string.dragonfly_fm);
    }
}
