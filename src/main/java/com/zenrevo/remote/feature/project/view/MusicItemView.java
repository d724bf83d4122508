/*
 * List row that inflates view_music_item into itself and sets the title and artist text on the two
 * inflated text views.
 */
package com.zenrevo.remote.feature.project.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class MusicItemView extends LinearLayout {
  private TextView titleView;
    private TextView artistView;
    public MusicItemView(Context context){
        super(context);
        LayoutInflater abc = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them.
        abc.inflate(R.layout.view_music_item,this);
        titleView= (TextView)findViewById(R.id.title);
        artistView= (TextView)findViewById(R.id.artist);
  }
    public void setTitle(CharSequence s){
        titleView.setText(s);
}
    public void setArtist(CharSequence s){
        artistView.setText(s);
}
}
