/*
 * Lists songs from the MusicSearchingManager singleton and lets a fast scroller jump by letter. It
 * matches each song's sortString initial against fixed sections A to Z. Section lookups scan the
 * song list in order, so they assume it is sorted by sortString.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zenrevo.remote.beans.MusicClass;
import com.zenrevo.remote.util.MusicSearchingManager;
import com.zenrevo.remote.feature.project.view.MusicItemView;

public class MusicListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    /**
     * Section index equals letter position, from 0 for A to 25 for Z.
     */
    private static final String[] SECTIONS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    public MusicListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return MusicSearchingManager.instance().getMusicList().size();
    }

    @Override
    public Object getItem(int position) {
        return MusicSearchingManager.instance().getMusicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicItemView viewHolder;

        if (convertView == null) {
            viewHolder = new MusicItemView(context);
        } else {
            viewHolder = (MusicItemView) convertView;
        }

        MusicClass music = MusicSearchingManager.instance().getMusicList().get(position);
        viewHolder.setTitle(music.title);
        viewHolder.setArtist(music.actor);
        return viewHolder;
    }

    @Override
    public Object[] getSections() {
        return SECTIONS;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first song whose upper-cased initial sorts at or after the letter, so a
        // letter with no songs jumps to the next one present. With initials A and C, section B
        // gives the C song's index. If none match it returns the last index, or -1 for an empty
        // list. sortString must be non-empty, or substring throws.
        String s = SECTIONS[sectionIndex];
        for (int i = 0; i < MusicSearchingManager.instance().getMusicList().size(); i++) {
            MusicClass music = MusicSearchingManager.instance().getMusicList().get(i);
            String sortStr = music.sortString.substring(0, 1).toUpperCase();
            if (sortStr.compareTo(s) >= 0) {
                return i;
            }
        }
        return MusicSearchingManager.instance().getMusicList().size() - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        MusicClass music = MusicSearchingManager.instance().getMusicList().get(position);
        // Only an exact A to Z initial is matched, so any other initial, such as a digit, maps to
        // section 0.
        String sortStr = music.sortString.substring(0, 1).toUpperCase();
        for (int i = 0; i < SECTIONS.length; i++) {
            String ss = SECTIONS[i];
            if (ss.equals(sortStr)) {
                return i;
            }
        }
        return 0;
    }
}
