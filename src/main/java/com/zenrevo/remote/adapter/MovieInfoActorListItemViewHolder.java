/*
 * Holds the head image and name views of one actor item. It turns a tap anywhere on the item into
 * an OnItemClickListener call carrying the item's adapter position.
 */
package com.zenrevo.remote.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;

public class MovieInfoActorListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SimpleDraweeView head;
    private TextView name;

    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MovieInfoActorListItemViewHolder(View itemView) {
        super(itemView);
        head = (SimpleDraweeView)itemView.findViewById(R.id.head);
        name = (TextView)itemView.findViewById(R.id.name);

        // The whole item view takes taps, not just the head image.
        itemView.setOnClickListener(this);
    }

    public void setName(CharSequence nameText){
        name.setText(nameText);
    }

    public void setHead(Uri imageUri){
        head.setImageURI(imageUri);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is pending, and it
            // is passed on unchanged.
            listener.onItemClick(getAdapterPosition());
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
