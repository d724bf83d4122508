/*
 * Shows one row per photo folder from the PhotoUtil singleton, each a
 * ProjectionPictureListItemView with the folder name, photo count, a cover image and a nested
 * GridView. On every bind the row gets a fresh MyBaseAdapter for that folder, which shows up to
 * four thumbnails from the folder's images, starting at the second one. Row and thumbnail sizes
 * come from the parent widths and two dimension resources read once in the constructor. The nested
 * grid is made non-clickable and disabled.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.ImageClass;
import com.zenrevo.remote.beans.PhotoClass;
import com.zenrevo.remote.util.PhotoUtil;
import com.zenrevo.remote.view.ProjectionPictureListItemView;
import com.zenrevo.remote.view.ThumbImageView;

import java.io.File;
import java.util.List;

public class PictureListAdapter extends BaseAdapter {
    private Context context;
    private int padding;
    private int margin;
    /**
     * Holds only the grid of the most recently bound row, because each getView overwrites it.
     */
    private GridView gridView;


    public PictureListAdapter(Context context){
        this.context = context;

        margin = context.getResources().getDimensionPixelOffset(R.dimen.photo_grid_spacing);
        padding = context.getResources().getDimensionPixelOffset(R.dimen.photo_list_padding);
    }

    @Override
    public int getCount() {
        // A null shared list is treated as empty.
        return PhotoUtil.instance().getPhotoList() == null ? 0 : PhotoUtil.instance().getPhotoList().size();
    }

    @Override
    public Object getItem(int position) {
        return PhotoUtil.instance().getPhotoList() == null ? null : PhotoUtil.instance().getPhotoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectionPictureListItemView viewHolder;
        if(convertView == null) {
            viewHolder = new ProjectionPictureListItemView(context);
        }else {
            viewHolder = (ProjectionPictureListItemView)convertView;
        }
        // The folder photo gets half the width left after both side paddings and one gap: parent
        // 1080, padding 16 and margin 8 give (1080 - 32 - 8) / 2 = 520 pixels, square.
        int width = (parent.getWidth() - padding * 2 - margin) / 2;
        viewHolder.setPhotoSize(width, width);
        viewHolder.setPhotoName(PhotoUtil.instance().getPhotoList().get(position).getPhoto_name());
        viewHolder.setphotoNum(PhotoUtil.instance().getPhotoList().get(position).getPhoto_num() + "");
        // new File throws on a null path, so the cover is set only when an icon path exists.
        if(PhotoUtil.instance().getPhotoList().get(position).getPhoto_icon_path() != null) {
            viewHolder.setphotoHeadUri(pathToUri(PhotoUtil.instance().getPhotoList().get(position).getPhoto_icon_path()));
        }

        gridView = viewHolder.getGridView();
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);

        // A new adapter on each bind keeps the nested grid tied to this row's folder when the row
        // view is recycled.
        gridView.setAdapter(new MyBaseAdapter(position));
        return viewHolder;
    }

    public Uri pathToUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public class MyBaseAdapter extends BaseAdapter{
        private List<ImageClass> imageinfos;

        public MyBaseAdapter(){

        }

        /**
         * Captures the folder's image list at construction; the no-argument constructor leaves it
         * null, which getCount and getItem treat as empty.
         */
        public MyBaseAdapter(int index) {
            imageinfos = PhotoUtil.instance().getPhotoList().get(index).getImage_info();
        }

        @Override
        public int getCount() {
            // Index 0 is skipped and at most four images are shown: 10 images give 4 cells
            // (indices 1 to 4), exactly 5 images also give 4, and 3 images give 2 cells (indices 1
            // and 2).
            return imageinfos == null ? 0 : imageinfos.size() > 5 ? 4 : imageinfos.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            // Positions are shifted by one to match the skip in getCount.
            return imageinfos == null ? null : imageinfos.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The inflated cell keeps a ViewHolder in its tag, so recycled cells skip
            // findViewById.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.projection_picture_grid_item, parent, false);
                viewHolder.imageView = (ThumbImageView)convertView.findViewById(R.id.grid_image_item);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Two square thumbnails per row with one margin between them: a nested grid 520 wide
            // with margin 8 gives (520 - 8) / 2 = 256 pixels.
            int width = (parent.getWidth() - margin) / 2;
            viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            ImageClass data = imageinfos.get(position + 1);
            String path = data.getThumb_path();
            // Falls back to the full image when the thumbnail path is null or empty.
            if(path == null || path.isEmpty()) {
                path = data.getImage_path();
            }
            viewHolder.imageView.setImageUri(Uri.fromFile(new File(path)));

            return convertView;
        }

        public class ViewHolder{
            public	ThumbImageView imageView;
        }
    }
}
