/*
 * Lists photo folders from the list held by the PhotoUtil singleton, showing each folder's icon
 * image, name and photo count, and rereads that shared list on every call rather than keeping a
 * copy.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.PhotoClass;
import com.zenrevo.remote.util.PhotoUtil;

import java.io.File;

public class PhotoDirsListAdapter extends BaseAdapter {

    private Context context;

    public PhotoDirsListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, so changes to it appear once the adapter
        // is notified.
        return PhotoUtil.instance().getPhotoList().size();
    }

    @Override
    public Object getItem(int position) {
        return PhotoUtil.instance().getPhotoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewHolder;
        // A recycled row is reused as is, but its child views are looked up again on every bind.
        if(convertView == null) {
            viewHolder = View.inflate(context, R.layout.view_picture_dir_list, null);
        }else {
            viewHolder = convertView;
        }
        SimpleDraweeView photo = (SimpleDraweeView)viewHolder.findViewById(R.id.photo);
        TextView title = (TextView) viewHolder.findViewById(R.id.title);
        TextView count = (TextView) viewHolder.findViewById(R.id.count);

        PhotoClass data = PhotoUtil.instance().getPhotoList().get(position);
        photo.setImageURI(Uri.fromFile(new File(data.getPhoto_icon_path())));
        title.setText(data.getPhoto_name());
        // Concatenating with an empty string turns the count into text; passing an int straight to
        // setText would be read as a resource id.
        count.setText("" + data.getPhoto_num());

        return viewHolder;
    }
}
