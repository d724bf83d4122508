/*
 * Drives a four-column grid of image thumbnails with an optional selection mode. setImageList
 * supplies the images and resets the parallel boolean array isChice, one flag per image.
 * chiceState toggles single flags, allSelect and allClear set them in bulk, and getSelectedItems,
 * hasChices and isAllSelected read them. Check marks are drawn only while isSelect is true, so
 * leaving selection mode hides them without clearing the flags. setIsSelect passes the new mode to
 * the registered OnSelectStateChangedEvent listener.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.ImageClass;
import com.zenrevo.remote.view.SinglePhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageClass> imageList;
    /**
     * One flag per entry of imageList at the same index; it is rebuilt whenever the list is
     * replaced, which setImageList and allClear do.
     */
    private boolean[] isChice;
    private boolean isSelect;
    private OnSelectStateChangedEvent onSelectStateChangedEventListener;
    private int padding;
    private int spacing;

    public PhotoGridAdapter(Context context){
        this.context = context;

        // Padding is counted twice for the left and right edges, and spacing three times for the
        // gaps between four columns.
        this.padding = context.getResources().getDimensionPixelOffset(R.dimen.photo_grid_padding) * 2;
        this.spacing = context.getResources().getDimensionPixelOffset(R.dimen.photo_grid_spacing) * 3;
    }

    /**
     * Call this before any selection method, since those read isChice and imageList without null
     * checks.
     */
    public void setImageList(List<ImageClass> imageList){
        this.imageList = imageList;
        isChice = new boolean[imageList.size()];
        for(int i = 0; i < imageList.size(); i++){
            isChice[i] = false;
        }
    }

    public List<ImageClass> getImageList(){

        return imageList;
    }

    public boolean hasChices(){
        for(int i = 0; i < isChice.length; i++){
            if(isChice[i]){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SinglePhotoView viewHolder;
        if(convertView == null) {
            viewHolder = new SinglePhotoView(context);
            // The view is stored as its own tag, so the getTag lookup below returns the same view
            // when it is recycled.
            viewHolder.setTag(viewHolder);
        }else {
            viewHolder = (SinglePhotoView)convertView.getTag();
        }

        // Worked example: parent width 1080 with a grid padding of 10 and spacing of 8 gives
        // padding 20 and spacing 24, so (1080 - 24 - 20) / 4 = 259 pixels; that value becomes the
        // row height, so cells come out about square.
        int width = (parent.getWidth() - spacing - padding) / 4;
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        viewHolder.setLayoutParams(param);

        ImageClass data = imageList.get(position);
        String path = data.getImage_path();
        viewHolder.setImageUri(Uri.fromFile(new File(path)));

        // Outside selection mode every cell is drawn unchecked, even if its flag is set.
        if(isSelect()) {
            viewHolder.setCheckMode(isChice[position]);
        }else {
            viewHolder.setCheckMode(false);
        }

        return viewHolder;
    }

    /**
     * Flips one flag and redraws; post must be a valid index into imageList.
     */
    public void chiceState(int post){
        isChice[post] = !isChice[post];
        notifyDataSetChanged();
    }

    public void allClear(){
        isChice = new boolean[imageList.size()];
        for(int i = 0; i < imageList.size(); i++){
            isChice[i] = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the flags in list order, so the result keeps the grid order.
     */
    public  List<ImageClass> getSelectedItems(){
        List<ImageClass> selectedList = new ArrayList<>();
        for(int i = 0; i < imageList.size(); i++){
            if(isChice[i]){
                selectedList.add(imageList.get(i));
            }
        }

        return selectedList;
    }

    public void allSelect(){
        for(int i = 0; i < imageList.size(); i++){
            isChice[i] = true;
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as all selected, since the loop finds no unset flag.
     */
    public boolean isAllSelected(){
        for(int i = 0; i < isChice.length; i++){
            if(!isChice[i]){
                return false;
            }
        }
        return true;
    }

    public boolean isSelect() {

        return isSelect;
    }

    /**
     * Only the mode and the listener are updated here; the grid is not redrawn, so check marks
     * change on the next notifyDataSetChanged.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if(onSelectStateChangedEventListener != null) {
            onSelectStateChangedEventListener.onSelectStateChanged(isSelect);
        }
    }

    public void setOnSelectStateChangedEventListener(OnSelectStateChangedEvent onSelectStateChangedEventListener) {
        this.onSelectStateChangedEventListener = onSelectStateChangedEventListener;
    }

    public OnSelectStateChangedEvent getOnSelectStateChangedEventListener() {
        return onSelectStateChangedEventListener;
    }

    public interface OnSelectStateChangedEvent {
        void onSelectStateChanged(boolean selectMode);
        void onItemSelected(int position);
        void onSelectItemChanged();
    }
}
