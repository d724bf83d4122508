/*
 * Shows a paged list of Kaola albums for one subcategory and opens an album's track list on tap.
 * The category id and name arrive in the arguments set by newInstance, and initViews reads them
 * and starts the first load. fetchData signs each request, fetches the current page and appends
 * the converted albums to the inherited adapter, advancing the base class's page and hasMore
 * fields.
 */
package com.zenrevo.remote2.fm.radio;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote.fm.bean.kaola.sub.KaolaSubCategoryItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.AlbumListFragment;
import com.zenrevo.remote2.fm.api.KaolaApi;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description  :考拉音频专辑列表.<p>
 *
 */
public class KaolaAlbumListFragment extends AlbumListFragment {

    public static KaolaAlbumListFragment newInstance(String categoryId, String categoryName) {
        KaolaAlbumListFragment fragment = new KaolaAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraCategoryId", categoryId);
        bundle.putString("ExtraCategoryName", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void fetchData(final boolean refresh) {
        // Set before any early return; the empty-signature return, onError and handleItem each
        // clear it again along with the refresh spinner.
        loading = true;
        String key = FMManager.getInstance().getClientId();
        String url = "http://open.kaolafm.com/v1/content/list";
        String sign = FMHelper.buildSignature("get", url, key, FMManager.getInstance().getClientSecret());
        // Without a signature the request cannot be made, so the spinner stops and nothing is
        // fetched.
        if (TextUtils.isEmpty(sign)) {
            loading = false;
            recyclerView.setRefreshing(false);
            return;
        }

        // Asks for 20 items at the current page number on the io scheduler; results arrive on the
        // main thread, where the adapter can be changed.
        KaolaApi.getService().listSubCategoryContent(key, sign, FMManager.getInstance().getSelectedId(),
                categoryId, String.valueOf(page), String.valueOf(20))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleItem((KaolaSubCategoryItem) o);
                    }

                    private void handleItem(KaolaSubCategoryItem item) {
                        loading = false;
                        recyclerView.setRefreshing(false);
                        if (item == null || item.getResult() == null) {
                            return;
                        }
                        // page moves forward only after a result arrives, so a failed request
                        // leaves it on the same page for the next try.
                        page++;
                        // On refresh the old albums are cleared only once the new page is in, so a
                        // failed refresh keeps the current list.
                        if (refresh) {
                            adapter.clear();
                        }
                        // Example: totalPage 3 and page just advanced from 3 to 4 gives 4 > 3, so
                        // hasMore becomes false; a totalPage below 2 stops paging after the first
                        // result.
                        if (item.getResult().getTotalPage() < 2 || page > item.getResult().getTotalPage()) {
                            hasMore = false;
                        }
                        adapter.addAlbums(FMHelper.toMusicAlbumsFromKaola(item.getResult().getList()), hasMore);
                    }
                });
    }

    @Override
    protected void initViews() {
        categoryId = getArguments().getString("ExtraCategoryId");
        categoryName = getArguments().getString("ExtraCategoryName");
        // Nothing is loaded without a category id.
        if (!TextUtils.isEmpty(categoryId)) {
            requestData(true);
        }
    }

    @Override
    public void onItem(MusicAlbumBean item, int position) {
        // Albums without a title are ignored.
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        KaolaAudioFragment fragment = KaolaAudioFragment.newInstance(item.getId(), item.getTitle(), categoryName);
        // Replaces the musicDetailLayout content and adds to the back stack so Back returns here;
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.musicDetailLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
