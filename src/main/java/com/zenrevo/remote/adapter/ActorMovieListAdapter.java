/*
 * Feeds a RecyclerView of an actor's works, one item per ActorWorkInfo showing its name and an
 * image loaded from its imagePath. Items are bound by position from the adapter's own list, which
 * setDataList fills.
 */
package com.zenrevo.remote.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.ActorWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class ActorMovieListAdapter extends RecyclerView.Adapter<ActorMovieListViewHolder> {

    private List<ActorWorkInfo> dataList;

    public ActorMovieListAdapter(){
        dataList = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list are not
     * seen, and a null argument makes addAll throw. The view does not refresh until the caller
     * notifies the adapter.
     */
    public void setDataList(List<ActorWorkInfo> data){
        dataList.clear();
        dataList.addAll(data);
    }

    @Override
    public ActorMovieListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's size attributes, which is why
        // wrap-content params are set right after.
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.view_actor_movie_list_item, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ActorMovieListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ActorMovieListViewHolder holder, int position) {
        ActorWorkInfo info = dataList.get(position);
        holder.setName(info.name);
        holder.setImage(Uri.parse(info.imagePath));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
