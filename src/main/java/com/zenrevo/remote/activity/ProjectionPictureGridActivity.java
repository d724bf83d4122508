/*
 * Shows the pictures of one photo directory in a grid, lets the user switch directories from a
 * drop-down list, and sends all or selected pictures to the slide or preview activities for
 * projection. The directory comes from an intent index into the shared PhotoUtil photo list, and
 * that same index is updated when a directory row is tapped. The selectionMode flag decides how
 * the action bar and bottom bar look: the adapter's callbacks switch it on, and the left text
 * button in the action bar switches it off. Every path that sends pictures first checks
 * ConnectingManager for no network, then for no TV, and then turns each image path into a file URI
 * for the intent.
 */
package com.zenrevo.remote.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.PhotoDirsListAdapter;
import com.zenrevo.remote.adapter.PhotoGridAdapter;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.beans.ImageClass;
import com.zenrevo.remote.beans.PhotoClass;
import com.zenrevo.remote.util.PhotoUtil;
import com.zenrevo.remote.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectionPictureGridActivity extends Activity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener, PhotoUtil.PhotoListChangedListener, PhotoGridAdapter.OnSelectStateChangedEvent {
    /**
     * Intent extra holding an index into PhotoUtil.instance().getPhotoList(); it defaults to 0
     * when absent.
     */
    public static final String PARAM_DIR_INDEX = "dir_index";
    private GridView gridView;
    private ListView dirs;
    private ImageView dirsShadow;
    private PhotoDirsListAdapter dirsAdapter;
    private PhotoGridAdapter adapter;
    private LinearLayout btns;
    private LinearLayout btnPPT;
    private LinearLayout btnScreenSaver;
    private TextView title;
    /**
     * Index of the directory currently shown in the grid; it changes when a row of the directory
     * list is tapped.
     */
    private int selectedDirIndex;
    /**
     * Becomes true only in onSelectStateChanged(true) and becomes false only from the left text
     * button in selection mode.
     */
    private Boolean selectionMode = false;
    /**
     * Assigned only inside setSelectionMode, so updateRightBtn depends on selection mode having
     * been entered at least once.
     */
    private TextView rightBtn;
    private LinearLayout emptyHint;
    /**
     * Tracks whether the directory list is visible, so a title tap knows whether to open or close
     * it.
     */
    private boolean dirsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_grid);
        // The extra must point at an existing entry of the shared photo list, because it is used
        // directly as a list index.
        selectedDirIndex = getIntent().getIntExtra(PARAM_DIR_INDEX, 0);
        PhotoClass photoClass = PhotoUtil.instance().getPhotoList().get(selectedDirIndex);
        // Must run after selectedDirIndex is set, because it reads the directory name for the
        // title.
        initActionBar();
        gridView = (GridView) findViewById(R.id.photo_grid);
        dirsShadow = (ImageView) findViewById(R.id.dirs_shadow);
        dirs = (ListView) findViewById(R.id.dirs);
        btns = (LinearLayout) findViewById(R.id.oper_btns);
        emptyHint = (LinearLayout) findViewById(R.id.empty_lyt);
        btnPPT = (LinearLayout) findViewById(R.id.btn_ppt);
        btnScreenSaver = (LinearLayout) findViewById(R.id.btn_add_to_screen_saver);
        adapter = new PhotoGridAdapter(this);
        adapter.setOnSelectStateChangedEventListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        dirsAdapter = new PhotoDirsListAdapter(this);
        dirs.setAdapter(dirsAdapter);
        dirs.setOnItemClickListener(this);
        dirsShadow.setOnClickListener(this);
        btnPPT.setOnClickListener(this);
        btnScreenSaver.setOnClickListener(this);
        initTitle();
        // Registered here and removed in onDestroy, so the shared PhotoUtil does not keep calling
        // a destroyed activity.
        PhotoUtil.instance().addPhotoListChangedListener(this);
        List<ImageClass> images = photoClass.getImage_info();
        // The grid starts with the images of the directory chosen by the intent.
        adapter.setImageList(images);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PhotoUtil.instance().removePhotoListChangedListener(this);
        // Stops pending image loading for the grid before the activity goes away.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_projection_list, menu);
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

    /**
     * Replaces the system action bar with a custom view that shows the directory name and an image
     * button that projects every picture in the grid as slides. Leaving selection mode calls this
     * again, which builds a new custom view and so drops the listeners set in selection mode.
     */
    public void initActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.FILL);
        // A throwaway FrameLayout serves as the parent so the layout parameters resolve without
        // the view being attached to it.
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_airplay, new FrameLayout(this), false);
        ab.setCustomView(view, lp);
        ImageView backBtn = (ImageView) view.findViewById(R.id.actionbar_backBtn);
        title = (TextView) view.findViewById(R.id.actionbar_title);
        title.setOnClickListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PhotoClass photoClass = PhotoUtil.instance().getPhotoList().get(selectedDirIndex);
        title.setText(photoClass.getPhoto_name());
        TextView rightTxtBtn = (TextView) view.findViewById(R.id.actionbar_right_btn);
        // Outside selection mode the text button is hidden and the image button is shown;
        // setSelectionMode reverses this.
        rightTxtBtn.setVisibility(View.INVISIBLE);
        ImageView rightBtn = (ImageView) view.findViewById(R.id.right_img_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_NETWORK is checked before NO_TV, so the user sees only the first problem that
                // applies.
                if (ConnectingManager.instance().getConnectStatus(ProjectionPictureGridActivity.this) == ConnectingManager.ConnectStatus.NO_NETWORK) {
                    Toast.makeText(ProjectionPictureGridActivity.this, getString(R.string.no_network), 0).show();
                    return;
                }
                if (ConnectingManager.instance().getConnectStatus(ProjectionPictureGridActivity.this) == ConnectingManager.ConnectStatus.NO_TV) {
                    Toast.makeText(ProjectionPictureGridActivity.this, getString(R.string.no_tv_in_net), 0).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ProjectionPictureGridActivity.this, ProjectionPictureSlideActivity.class);
                List<Uri> imageUriList = new ArrayList<Uri>();
                // Uses the whole current directory, not just the selected items.
                for (ImageClass images : adapter.getImageList()) {
                    imageUriList.add(Uri.fromFile(new File(images.getImage_path())));
                }
                // The cast holds because imageUriList was created as an ArrayList; the receiver
                // reads the literal key "list".
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) imageUriList);
                startActivity(intent);
            }
        });
        TextView leftText = (TextView) view.findViewById(R.id.actionbar_left_text);
        leftText.setVisibility(View.INVISIBLE);
    }

    /**
     * Called after every state change, so the title always ends up with no drawables and
     * clickable.
     */
    public void initTitle() {
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        title.setClickable(true);
    }

    /**
     * Toggles the pressed item and switches the adapter into select mode. Returning true consumes
     * the long press so no normal click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.chiceState(position);
        adapter.setIsSelect(true);
        adapter.notifyDataSetChanged();
        return true;
    }


    /**
     * Three outcomes: outside selection mode both bars are hidden; in selection mode with at least
     * one item chosen the action buttons show; in selection mode with nothing chosen the empty
     * hint shows instead.
     */
    public void setBottom() {
        if (selectionMode) {
            if (adapter.hasChices()) {
                btns.setVisibility(View.VISIBLE);
                emptyHint.setVisibility(View.GONE);
            } else {
                btns.setVisibility(View.GONE);
                emptyHint.setVisibility(View.VISIBLE);
            }
        } else {
            btns.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * When selectionMode is true, rewires the existing custom action bar: the right text becomes a
     * select-all toggle, the back image is hidden and the left text exits selection mode. When it
     * is false, the normal action bar is rebuilt instead.
     */
    public void setSelectionMode() {
        if (selectionMode) {
            ActionBar ab = getActionBar();
            View view = ab.getCustomView();
            ImageView backBtn = (ImageView) view.findViewById(R.id.actionbar_backBtn);
            title = (TextView) view.findViewById(R.id.actionbar_title);

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Fills the field that updateRightBtn and the select-all toggle change later.
            rightBtn = (TextView) view.findViewById(R.id.actionbar_right_btn);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("全选");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts as a toggle: when every item is selected it clears them all, otherwise
                    // it selects them all, and the label then names the next action.
                    if (adapter.isAllSelected()) {
                        adapter.allClear();
                        rightBtn.setText("全选");
                    } else {
                        adapter.allSelect();
                        rightBtn.setText("取消全选");
                    }
                    setBottom();
                    initTitle();
                }
            });
            // This local shadows the field and actually refers to the back image button, which is
            // hidden so the left text takes its place.
            ImageView rightBtn = (ImageView) view.findViewById(R.id.actionbar_backBtn);
            rightBtn.setVisibility(View.INVISIBLE);
            TextView leftText = (TextView) view.findViewById(R.id.actionbar_left_text);
            leftText.setVisibility(View.VISIBLE);
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving selection mode: the adapter flag and selectionMode are cleared
                    // first, so the setSelectionMode call below takes its rebuild branch and
                    // setBottom hides both bottom bars.
                    adapter.setIsSelect(false);
                    selectionMode = false;
                    adapter.notifyDataSetChanged();
                    setSelectionMode();
                    initTitle();
                    setBottom();
                }
            });
        } else {
            initActionBar();
            initTitle();
        }
    }

    /**
     * Keeps the label in step with the adapter after single-item changes, for example when the
     * user taps the last unselected item by hand.
     */
    private void updateRightBtn() {
        if (adapter.isAllSelected()) {
            rightBtn.setText("取消全选");
        } else {
            rightBtn.setText("全选");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both the grid and the directory list, so the parent view's id
        // decides which one was tapped.
        if (parent.getId() == gridView.getId()) {
            // In selection mode a tap only toggles that item, so no preview opens.
            if (selectionMode) {
                adapter.chiceState(position);
                initTitle();
                updateRightBtn();
                setBottom();
            } else {
                if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_NETWORK) {
                    Toast.makeText(this, getString(R.string.no_network), 0).show();
                    return;
                }
                if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_TV) {
                    Toast.makeText(this, getString(R.string.no_tv_in_net), 0).show();
                    return;
                }
                // The preview gets the whole list plus the tapped position, so tapping the third
                // cell (position 2) opens the preview on that picture.
                List<ImageClass> srcData = adapter.getImageList();
                List<Uri> imageUriList = new ArrayList<Uri>();
                for (ImageClass image : srcData) {
                    imageUriList.add(Uri.fromFile(new File(image.getImage_path())));
                }
                Intent intent = new Intent();
                intent.setClass(this, ProjectionPicturePreviewActivity.class);
                intent.putParcelableArrayListExtra(ProjectionPicturePreviewActivity.PARAM_LIST, (ArrayList<? extends Parcelable>) imageUriList);
                intent.putExtra(ProjectionPicturePreviewActivity.PARAM_POSITION, position);
                startActivity(intent);
            }

        } else if (parent.getId() == dirs.getId()) {
            // The tapped row position is used as the new index into the shared photo list, and the
            // grid's data is replaced with that directory's images.
            selectedDirIndex = position;
            PhotoClass photo = PhotoUtil.instance().getPhotoList().get(selectedDirIndex);
            adapter.setImageList(photo.getImage_info());
            adapter.notifyDataSetChanged();
            // The list is closed and dirsShown is reset together, so the next title tap opens it
            // again.
            hideDirsList();
            dirsShown = false;
            initTitle();
            setBottom();
        }
    }

    @Override
    public void onClick(View v) {
        // A title tap toggles the directory list, and a tap on the shadow behind the list always
        // closes it.
        if (v.getId() == title.getId()) {
            if (!dirsShown) {
                showDirsList();
                dirsShown = true;
                initTitle();
            } else {
                hideDirsList();
                dirsShown = false;
                initTitle();
            }
        } else if (v.getId() == dirsShadow.getId()) {
            hideDirsList();
            dirsShown = false;
            initTitle();
        } else if (v.getId() == btnPPT.getId()) {
            if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_NETWORK) {
                Toast.makeText(this, getString(R.string.no_network), 0).show();
                return;
            }
            if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_TV) {
                Toast.makeText(this, getString(R.string.no_tv_in_net), 0).show();
                return;
            }
            // Unlike the action bar button, these two buttons send only the selected items.
            List<ImageClass> srcData = adapter.getSelectedItems();
            List<Uri> selected = new ArrayList<Uri>();
            for (ImageClass image : srcData) {
                selected.add(Uri.fromFile(new File(image.getImage_path())));
            }
            Intent intent = new Intent();
            intent.setClass(this, ProjectionPictureSlideActivity.class);
            intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) selected);
            startActivity(intent);
        } else if (v.getId() == btnScreenSaver.getId()) {
            if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_NETWORK) {
                Toast.makeText(this, getString(R.string.no_network), 0).show();
                return;
            }
            if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_TV) {
                Toast.makeText(this, getString(R.string.no_tv_in_net), 0).show();
                return;
            }
            List<ImageClass> srcData = adapter.getSelectedItems();
            List<Uri> selected = new ArrayList<Uri>();
            for (ImageClass image : srcData) {
                selected.add(Uri.fromFile(new File(image.getImage_path())));
            }
            Intent intent = new Intent();
            intent.setClass(this, ProjectionPicturePreviewActivity.class);
            intent.putParcelableArrayListExtra(ProjectionPicturePreviewActivity.PARAM_LIST, (ArrayList<? extends Parcelable>) selected);
            // PARAM_START makes the preview submit the whole list as screen savers as soon as it
            // is created.
            intent.putExtra(ProjectionPicturePreviewActivity.PARAM_START, true);
            startActivity(intent);
        }
    }


    /**
     * The shadow and the list are always shown or hidden together, so a tap outside the list lands
     * on the shadow.
     */
    private void showDirsList() {
        dirsShadow.setVisibility(View.VISIBLE);
        dirs.setVisibility(View.VISIBLE);
    }

    private void hideDirsList() {
        dirs.setVisibility(View.GONE);
        dirsShadow.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoListChanged() {
        // Only the directory list is refreshed; the grid keeps the image list it already holds.
        dirsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {
        // Only the switch into select mode is handled here; leaving it is handled by the action
        // bar's left text.
        if (isSelect) {
            selectionMode = true;
            setSelectionMode();
            initTitle();
            updateRightBtn();
            setBottom();
        }
    }

    @Override
    public void onSelectItemChanged() {
        initTitle();
        updateRightBtn();
        setBottom();
    }

    /**
     * Opens the preview at the given position with the whole list, like a normal grid tap, but
     * without the connectivity checks.
     */
    @Override
    public void onItemSelected(int position) {

        List<ImageClass> srcData = adapter.getImageList();
        List<Uri> imageUriList = new ArrayList<Uri>();
        for (ImageClass image : srcData) {
            imageUriList.add(Uri.fromFile(new File(image.getImage_path())));
        }
        Intent intent = new Intent();
        intent.setClass(this, ProjectionPicturePreviewActivity.class);
        intent.putParcelableArrayListExtra(ProjectionPicturePreviewActivity.PARAM_LIST, (ArrayList<? extends Parcelable>) imageUriList);
        intent.putExtra(ProjectionPicturePreviewActivity.PARAM_POSITION, position);
        startActivity(intent);
    }

}
