/*
 * Lays out a movie detail list whose first three rows are fixed: a picture pager, an actor list
 * and a header, followed by one row per review. Two flags decide the header and the review rows.
 * With isDouban set, the header is a short/long toggle and rows come from shortList or longList
 * according to isShort. Otherwise a Tieba title heads rows from tiebaList. The adapter tracks the
 * pager's current page and forwards page changes, image taps, actor taps and toggle changes to
 * optional outer listeners. Setters only replace data or flags, so the caller must notify the
 * adapter to redraw.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.DoubanLongItemClass;
import com.zenrevo.remote.beans.DoubanShortItemClass;
import com.zenrevo.remote.beans.MovieActorInfo;
import com.zenrevo.remote.beans.TiebaItemClass;
import com.zenrevo.remote.view.DoubanLongView;
import com.zenrevo.remote.view.DoubanShortView;
import com.zenrevo.remote.view.DoubanTitleView;
import com.zenrevo.remote.view.MovieInfoActorListView;
import com.zenrevo.remote.view.MovieInfoPictureView;
import com.zenrevo.remote.view.TiebaTitleView;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoAdapter extends BaseAdapter implements MovieInfoPictureView.OnPageChangedListener {

    public interface OnActorClickListener{
        void onActorClick(int position);
    }

    public OnActorClickListener getOnActorClickListener() {
        return onActorClickListener;
    }

    public void setOnActorClickListener(OnActorClickListener onActorClickListener) {
        this.onActorClickListener = onActorClickListener;
    }

    private OnActorClickListener onActorClickListener;

    private DoubanTitleView.OnCheckChangedListener onCheckChangedListener;

    /**
     * Chooses the source of the header and of the rows below it: true means the Douban lists,
     * false the Tieba list.
     */
    private boolean isDouban = true;

    public boolean isDouban() {
        return isDouban;
    }

    public void setIsDouban(boolean isDouban) {
        this.isDouban = isDouban;
    }

    /**
     * Each fixed row takes one position, so review rows start at position 3.
     */
    private int imageLineCount = 1;
    private int actorLineCount = 1;
    private int buttonLineCount = 1;

    private MovieInfoPictureView.OnPageChangedListener onPageChangedListener;
    private OnImageClickListener onImageClickListener;

    /**
     * Last page reported by the picture pager. It is used as the index for onImageClick, since the
     * tap listener itself gets no page.
     */
    private int pageIndex = 0;

    /**
     * Called by the picture pager, because getView registers this adapter as its listener. The
     * page is stored before the outer listener is told.
     */
    @Override
    public void onPageChanged(int page) {
        pageIndex = page;
        if(onPageChangedListener!=null){
            onPageChangedListener.onPageChanged(page);
        }
    }

    public MovieInfoPictureView.OnPageChangedListener getOnPageChangedListener() {
        return onPageChangedListener;
    }

    public void setOnPageChangedListener(MovieInfoPictureView.OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public interface OnImageClickListener{
        void onImageClick(int index);
    }

    public OnImageClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    private Context context;
    private List<Uri> pictureList;
    private List<MovieActorInfo> actorList;
    private List<DoubanShortItemClass> shortList;
    private List<DoubanLongItemClass> longList;
    private List<TiebaItemClass> tiebaList;

    private boolean isShort;

    public MovieInfoAdapter(Context context){
        this.context = context;
        shortList = new ArrayList<>();
        longList = new ArrayList<>();
        pictureList = new ArrayList<>();
        actorList = new ArrayList<>();
        tiebaList = new ArrayList<>();
    }

    public List<Uri> getPictureList() {
        return pictureList;
    }

    /**
     * These checks report the stored lists whichever one is currently shown.
     */
    public boolean isShortEmpty(){
        return shortList.isEmpty();
    }

    public boolean isLongEmpty(){
        return longList.isEmpty();
    }

    public boolean isTiebaEmpty(){
        return tiebaList.isEmpty();
    }

    /**
     * Each list setter copies into the adapter's own list, so a null argument throws and later
     * edits to the caller's list are not seen.
     */
    public void setPictureList(List<Uri> data){
        pictureList.clear();
        pictureList.addAll(data);
    }

    public void setActorList(List<MovieActorInfo> data){
        actorList.clear();
        actorList.addAll(data);
    }

    public void setShortList(List<DoubanShortItemClass> data){
        shortList.clear();
        shortList.addAll(data);
    }

    public void setLongList(List<DoubanLongItemClass> data){
        longList.clear();
        longList.addAll(data);
    }

    public void setTiebaList(List<TiebaItemClass> data){
        tiebaList.clear();
        tiebaList.addAll(data);
    }


    /**
     * Switching between short and long rows changes getCount and getItem at once, so the list must
     * be notified afterwards.
     */
    public void setShort(boolean isShort){
        this.isShort = isShort;
    }

    @Override
    public int getCount() {
        // With isDouban true, isShort false and four long reviews, this gives 3 + 4 = 7 rows.
        int count = imageLineCount + actorLineCount + buttonLineCount;

        if(isDouban){
            if (isShort) {
                count += shortList.size();
            } else {
                count += longList.size();
            }
        }
        else{
            count += tiebaList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Maps a list position to a review index, and the three fixed rows give null. For example,
        // position 5 becomes index 2.
        int pos = position - imageLineCount - actorLineCount - buttonLineCount;
        if (pos < 0) {
            return null;
        }
        if (!isDouban) {
            return tiebaList.get(pos);
        }
        return isShort?shortList.get(pos):longList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroup view ;
        // This adapter reports a single view type, so convertView may be any of the row views.
        // Each branch reuses it only if it has the right class and otherwise builds a new one.
        if(position < imageLineCount){
            MovieInfoPictureView pictureView;
            if(convertView instanceof MovieInfoPictureView){
                pictureView = (MovieInfoPictureView)convertView;
            }
            else{
                pictureView = new MovieInfoPictureView(context);
            }

            // The pager is bound to the current picture list on every call. Its tap listener reads
            // pageIndex at tap time, so it reports the page shown then.
            pictureView.setDataList(pictureList);
            pictureView.setOnPageChangedListener(this);
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onImageClickListener != null)
                        onImageClickListener.onImageClick(pageIndex);
                }
            });
            view = pictureView;
        }
        else if(position < imageLineCount + actorLineCount){
            MovieInfoActorListView infoView;
            if(convertView instanceof MovieInfoActorListView){
                infoView = (MovieInfoActorListView)convertView;
            }
            else{
                infoView = new MovieInfoActorListView(context);
            }

            // Forwards the tapped actor's position to onActorClickListener, read at tap time, when
            // one is set.
            infoView.setOnItemClickListener(new MovieInfoActorListItemViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(onActorClickListener != null)
                        onActorClickListener.onActorClick(position);
                }
            });
            infoView.setDataList(actorList);
            view = infoView;
        }
        else if(position < imageLineCount + actorLineCount + buttonLineCount){
            if(isDouban){
                DoubanTitleView titleView;
                if (convertView instanceof DoubanTitleView) {
                    titleView = (DoubanTitleView) convertView;
                } else {
                    titleView = new DoubanTitleView(context);
                }
                // The toggle is set from isShort on each bind so a reused header matches the rows
                // below it. Its changes go to onCheckChangedListener, read at change time.
                titleView.setShort(isShort);
                titleView.setOnCheckChangedListener(new DoubanTitleView.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(boolean isShort) {
                        if(onCheckChangedListener != null){
                            onCheckChangedListener.onCheckChanged(isShort);
                        }
                    }
                });
                view = titleView;
            }
            else{
                TiebaTitleView toggleView;
                if (convertView instanceof TiebaTitleView) {
                    toggleView = (TiebaTitleView) convertView;
                } else {
                    toggleView = new TiebaTitleView(context);
                }
                view = toggleView;
            }
        }
        else{
            // Uses the same offset as getItem, so with the short list shown, position 3 binds
            // shortList.get(0).
            int pos = position - imageLineCount - actorLineCount - buttonLineCount;

            if(isDouban){
                if(isShort){
                    DoubanShortView shortView;
                    if(convertView instanceof DoubanShortView){
                        shortView = (DoubanShortView)convertView;
                    }
                    else{
                        shortView = new DoubanShortView(context);
                    }

                    DoubanShortItemClass data = shortList.get(pos);
                    if(data != null){
                        shortView.setName(data.name);
                        shortView.setTime(data.timeStr);
                        shortView.setRate(data.rate);
                        shortView.setContent(data.content);
                    }

                    view = shortView;
                }
                else{
                    DoubanLongView longView;
                    if(convertView instanceof DoubanLongView){
                        longView = (DoubanLongView)convertView;
                    }
                    else{
                        longView = new DoubanLongView(context);
                    }

                    DoubanLongItemClass data = longList.get(pos);
                    if(data != null){
                        longView.setTitle(data.title);
                        longView.setContent(data.content);
                        // The reply count is formatted through the douban_reply string resource.
                        String replyStr = context.getResources().getString(R.string.douban_reply,data.reply);
                        longView.setReply(replyStr);
                        longView.setTime(data.timeStr);
                    }
                    view = longView;
                }
            }
            else{
                // Tieba rows reuse DoubanLongView and the same reply format, filled with the
                // title, content, reply count and time from TiebaItemClass.
                DoubanLongView longView;
                if(convertView instanceof DoubanLongView){
                    longView = (DoubanLongView)convertView;
                }
                else{
                    longView = new DoubanLongView(context);
                }

                TiebaItemClass data = tiebaList.get(pos);
                if(data != null){
                    longView.setTitle(data.title);
                    longView.setContent(data.content);
                    String replyStr = context.getResources().getString(R.string.douban_reply,data.reply);
                    longView.setReply(replyStr);
                    longView.setTime(data.timeStr);
                }
                view = longView;
            }
        }
        return view;
    }

    public DoubanTitleView.OnCheckChangedListener getOnCheckChangedListener() {
        return onCheckChangedListener;
    }

    public void setOnCheckChangedListener(DoubanTitleView.OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }
}
