/*
 * Feeds a RecyclerView of a movie's actors, showing each MovieActorInfo's name and a head image
 * from its path. Every holder it creates reports taps to this adapter, which forwards the position
 * to the outer OnItemClickListener when one is set.
 */
package com.zenrevo.remote.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.MovieActorInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoActorListAdapter extends RecyclerView.Adapter<MovieInfoActorListItemViewHolder>
        implements MovieInfoActorListItemViewHolder.OnItemClickListener{

    private List<MovieActorInfo> dataList;

    public MovieInfoActorListItemViewHolder.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(MovieInfoActorListItemViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MovieInfoActorListItemViewHolder.OnItemClickListener onItemClickListener;

    public MovieInfoActorListAdapter(){
        dataList = new ArrayList<>();
    }

    @Override
    public MovieInfoActorListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the layout root's size attributes are dropped, so wrap-content params
        // are set explicitly.
        View v = LayoutInflater.from(viewGroup.getContext())
                               .inflate(R.layout.view_movie_actor_list_item, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT));
        MovieInfoActorListItemViewHolder holder = new MovieInfoActorListItemViewHolder(v);
        // The adapter itself is the holder's listener, so it is set once at creation and stays
        // valid when the holder is rebound. The outer listener is read at tap time.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MovieInfoActorListItemViewHolder movieInfoActorListItemViewHolder,
                                 int i) {
        MovieActorInfo info = dataList.get(i);
        movieInfoActorListItemViewHolder.setName(info.name);
        movieInfoActorListItemViewHolder.setHead(Uri.parse(info.path));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Copies the items into the adapter's own list, and a null argument makes addAll throw. The
     * view does not refresh until the caller notifies the adapter.
     */
    public void setDataList(List<MovieActorInfo> data){
        dataList.clear();
        dataList.addAll(data);
    }

    @Override
    public void onItemClick(int position) {
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(position);
        }
    }
}
