/*
 * Pages full-screen through a list of picture Uris that the caller stored in SharedDataStore under
 * "list". It opens at the Intent's "position" extra, defaulting to 0. The title shows a one-based
 * index over the total and is refreshed on the first display and on each page selection. The back
 * button closes the screen.
 */
package com.zenrevo.remote.activity.online;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.GenericPagerAdapter;
import com.zenrevo.remote.activity.base.BaseActivity2;
import com.zenrevo.remote.manager.SharedDataStore;

import java.util.List;

public class OnlinePictureListActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private ViewPager previewPager;

	private GenericPagerAdapter<Uri> pictureAdapter;

	private List<Uri> pictures;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		setContentView(R.layout.activity_online_picture_list);

		titleView=(TextView) findViewById(R.id.title);
		previewPager=(ViewPager) findViewById(R.id.preview);
		backButton=(ImageView) findViewById(R.id.btn_back);

		// The list must be stored before this activity starts, because updateTitle reads its size.
		pictures= (List<Uri>) SharedDataStore.getInstance().get("list");
		int index=getIntent().getIntExtra("position", 0);

		pictureAdapter=new GenericPagerAdapter<Uri>(pictures);
		previewPager.setAdapter(pictureAdapter);
		// Passing false skips the scroll animation, so the pager opens directly on the chosen
		// picture.
		previewPager.setCurrentItem(index, false);
		updateTitle();

		// 设置监听事件
		previewPager.addOnPageChangeListener(this);
		backButton.setOnClickListener(this);
        
	}

    @Override
    protected void onDestroy() {
        // Removes the listener so the pager stops calling back during teardown.
        previewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    private void updateTitle() {
		// The pager index is zero-based. For example, the third of five pictures fills the title
		// with 3 and 5.
		int index=previewPager.getCurrentItem()+1;
		int total=pictures.size();
		titleView.setText(getResources().getString(R.string.picture_preview_title, index, total));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==backButton.getId())
			finish();
	}
}
