/*
 * List adapter that shows music titles and artists and supports A–Z fast scrolling via
 * SectionIndexer. setData swaps in a list and refreshes; getView reuses or creates a MusicItemView
 * per row. Sections are the 26 letters, matched against the uppercased first character of each
 * item's sort string. The section lookups assume the list is already ordered by that sort string.
 */
package com.zenrevo.remote.feature.project.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zenrevo.remote.feature.project.bean.MusicBean;
import com.zenrevo.remote.feature.project.view.MusicItemView;

import java.util.List;

public class MusicListAdapter extends BaseAdapter implements SectionIndexer {
    private List<MusicBean> musics;//响应数据源
    private Context context;//上下文上下环境
    /**
     * Section index equals alphabet position, so index 0 is "A" and index 25 is "Z".
     */
    private static final String[] SECTION_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};//索引字符集合

    public MusicListAdapter(Context context) {//构造方法
        this.context = context;
    }

    public void setData(List<MusicBean> musics) {//数据源setter方法
        Log.d("MusicListAdapter", "setData");
        this.musics = musics;
        notifyDataSetChanged();//刷新数据
    }

    @Override
    public int getCount() {//返回item条数
        return (musics == null) ? 0 : musics.size();
    }

    public MusicBean getMusic(int position) {//返回指定索引的Music对象
        return (musics == null) ? null : musics.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getMusic(i);
    }

    @Override
    public long getItemId(int i) {//返回索引
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {//响应指定索引的View
        MusicItemView ret = null;

        // A recycled row is assumed to be a MusicItemView, which holds because this adapter only
        // ever creates that type.
        if (convertView == null) {
            ret = new MusicItemView(context);
        } else {
            ret = (MusicItemView) convertView;
        }

        MusicBean music = getMusic(i);

        ret.setTitle(music.getTitle());
        ret.setArtist(music.getActor());
        return ret;
    }

    @Override
    public Object[] getSections() {
        return SECTION_LETTERS;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Takes the first character of the sort string, uppercased; "beat" gives "B", section 1. A
        // character outside A–Z, such as "1", matches no section and falls back to 0. An empty
        // sort string makes substring throw.
        String letter = getMusic(position).getSortString().substring(0, 1).toUpperCase();

        for (int i = 0; i < SECTION_LETTERS.length; i++) {
            if (SECTION_LETTERS[i].equals(letter)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        String letter = SECTION_LETTERS[section];

        for (int i = 0; i < musics.size(); i++) {

            // Returns the first row whose letter sorts at or after the section letter. With rows
            // starting A, A, C, asking for "B" gives position 2, the first C.
            if (getMusic(i).getSortString().substring(0, 1).toUpperCase().compareTo(letter) >= 0) {
                return i;
            }
        }

        // When every row sorts before the letter, the last row is used; an empty list yields -1.
        return musics.size() - 1;
    }
}
