/*
 * Album-list subclass whose initViews, fetchData and onItem overrides have empty bodies, so none
 * of these hooks do any work in this class.
 */
package com.zenrevo.remote2.fm.favourite;

import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.AlbumListFragment;

public class FavoriteFragment extends AlbumListFragment {

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void fetchData(boolean refresh) {

    }

    @Override
    public void onItem(MusicAlbumBean item, int position) {

    }
}
