/*
 * Full-screen pager over a list of image Uris passed in the intent, starting at a given index,
 * with a "current of total" title and a back button. onCreate builds the pager from the extras,
 * onPageSelected refreshes the title, and onDestroy clears the image loader's memory cache and
 * detaches the page listener.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.adapter.ImagePreviewPagerAdapter;

import java.util.List;

public class OnlinePictureListActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Extra keys; MovieInfoActivity.onImageClick sends the same literal strings.
     */
    public static final String PARAM_LIST = "list";
    public static final String PARAM_POSITION = "position";

    private List<Uri> list;
    private TextView title;
    private ViewPager preview;
    private ImagePreviewPagerAdapter<Uri> adapter;

    private ImageView stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_picture_list);

        title = (TextView)findViewById(R.id.title);
        preview = (ViewPager)findViewById(R.id.preview);
        stop = (ImageView)findViewById(R.id.btn_back);

        list = getIntent().getParcelableArrayListExtra(PARAM_LIST);
        // A missing position extra opens the first picture.
        int position = getIntent().getIntExtra(PARAM_POSITION, 0);
        adapter = new ImagePreviewPagerAdapter<Uri>(list);
        preview.setAdapter(adapter);
        // Jumps without animation; the page listener is added afterwards, so updateTitle is called
        // directly for the first page shown.
        preview.setCurrentItem(position, false);

        updateTitle();
        preview.addOnPageChangeListener(this);
        stop.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops bitmaps held in the shared ImageLoader's memory cache when the viewer closes.
        ImageLoader.getInstance().clearMemoryCache();

        preview.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    private void updateTitle() {
        // The title is 1-based: page index 2 of 5 Uris shows 3 and 5 through the
        // picture_preview_title format.
        int crt = preview.getCurrentItem() + 1;
        int total = list.size();
        title.setText(this.getResources().getString(R.string.picture_preview_title, crt, total));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_online_picture_list, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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
        if(v.getId() == stop.getId()) {
            finish();
        }
    }
}
