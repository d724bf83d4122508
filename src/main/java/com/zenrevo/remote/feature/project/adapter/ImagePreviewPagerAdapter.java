/*
 * Pager adapter that shows one full-screen image per item, inflating a fresh page in
 * instantiateItem and removing that same view in destroyItem. Items may be Photo objects, loaded
 * from the file at their path, or Uris, loaded directly with Glide. The page view itself is the
 * key object, so isViewFromObject is an identity check.
 */
package com.zenrevo.remote.feature.project.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.io.File;
import java.util.List;

public class ImagePreviewPagerAdapter<T> extends PagerAdapter {

  private List<T> items;

  /**
   * A null list is accepted; getCount then reports 0, so the pager never asks for a page that
   * would read it.
   */
  public ImagePreviewPagerAdapter(@Nullable List<T> items) {
    this.items = items;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = View.inflate(container.getContext(), R.layout.view_image_preview, null);
    // The inflated root has no parent, so it gets explicit match-parent params to fill the pager
    // page.
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ImageView imageView = (ImageView) view.findViewById(R.id.image);

    loadImage(position, imageView);

    container.addView(view);
    return view;
  }

  /**
   * Items that are neither Photo nor Uri are skipped, leaving that page's image empty; since each
   * page is newly inflated, no older image shows through.
   */
  private void loadImage(int position, ImageView imageView) {
    if (items.get(position) instanceof Photo) {
      Photo photo = (Photo) items.get(position);
      Glide.with(imageView.getContext()).load(new File(photo.getPath())).into(imageView);
    } else if (items.get(position) instanceof Uri) {
      Uri uri = (Uri) items.get(position);
      Glide.with(imageView.getContext()).load(uri).into(imageView);
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view as its key, so a page belongs to a key only when both
    // are the same object.
    return object == view;
  }

  public T getItem(int position) {
    // Returns null for a null list; otherwise the index must be in range or List.get throws.
    return items == null ? null : items.get(position);
  }
}
