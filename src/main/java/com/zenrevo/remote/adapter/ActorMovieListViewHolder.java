/*
 * Looks up the row's poster view and name label once, when the holder is made, so an adapter
 * rebinding the row only calls setName and setImage.
 */
package com.zenrevo.remote.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;

/**
 * Row holder for one of an actor's works: its poster and name.
 */
public class ActorMovieListViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView head;
    private TextView name;

    public ActorMovieListViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in the row layout; otherwise findViewById returns null and the
        // setters fail on first use.
        head = (SimpleDraweeView) itemView.findViewById(R.id.head);
        name = (TextView) itemView.findViewById(R.id.name);
    }

    public void setName(CharSequence nameText) {
        name.setText(nameText);
    }

    public void setImage(Uri imageUri) {
        head.setImageURI(imageUri);
    }
}
