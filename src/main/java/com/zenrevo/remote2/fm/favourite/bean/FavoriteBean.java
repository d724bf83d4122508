package com.zenrevo.remote2.fm.favourite.bean;

import com.zenrevo.remote2.midware.bean.tv.TVAudioBean;

/**
 * One row of the TV-side favourites list: a copy of the TV's audio item plus the row's checked
 * state in edit mode.
 */
public class FavoriteBean extends TVAudioBean {
    private boolean checked;

    public FavoriteBean(TVAudioBean bean) {
        super(bean.getId(), bean.getName(), bean.getImg_url(), bean.getAlbum_name(), bean.getCategory_name(),
                bean.getAudio_url(), bean.getAudio_source(), bean.getAudio_type(), bean.getBegin_time(),
                bean.getEnd_time(), bean.getAudio_duration(), bean.getSinger_name());
        setDouban_redheart(bean.isDouban_redheart());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
