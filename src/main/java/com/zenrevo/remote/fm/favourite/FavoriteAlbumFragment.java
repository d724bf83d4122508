/*
 * A BaseAlbumFragment whose data request, view setup and album-result overrides all have empty
 * bodies, so on its own it requests nothing and ignores taps on albums.
 */
package com.zenrevo.remote.fm.favourite;

import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.music.BaseAlbumFragment;

public class FavoriteAlbumFragment extends BaseAlbumFragment {

    public static FavoriteAlbumFragment newInstance() {
        return new FavoriteAlbumFragment();
    }

    @Override
    protected void requestData(boolean refresh) {

    }

    @Override
    protected void initViews() {

    }


    @Override
    public void onResult(MusicAlbumBean musicAlbum, int position) {

    }
}
