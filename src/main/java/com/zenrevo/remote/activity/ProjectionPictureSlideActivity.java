/*
 * Runs a slideshow that sends each picture in a list of image URIs to the TV one at a time.
 * onCreate reads the list from the intent, registers for slide callbacks and posts a
 * PlaySlideThread runnable on the main-thread handler. Each run shows one picture, advances
 * playPostion and reposts itself six seconds later until the list runs out. The play/pause button,
 * the stop button and back press remove the pending runnable and tell the TV to stop, while
 * onSlide updates the counter and button from TV-side events. Because playPostion survives a
 * pause, resuming continues from the next unsent picture.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.remote.R;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.util.PhotoUtil;

import java.util.List;

public class ProjectionPictureSlideActivity extends Activity implements View.OnClickListener,PhotoUtil.ProjectListener,GlobalCallbackService.OnSlideEvent {

    /**
     * Intent extra key under which the caller must put a parcelable ArrayList of Uri; onCreate
     * reads it and its size directly.
     */
    public static final String PARAM_LIST ="list" ;
    private Button btnStop;
    private ImageButton btnPlay;
    private TextView textSequence;
    /**
     * Mirrors the play button icon; onClick reads it to choose between pausing and resuming.
     */
    private boolean isPlaying=false;



    /**
     * Index of the next picture to send; it is incremented before the send, so after a slide goes
     * out it points one past it.
     */
    private int playPostion;


    private int count;
    private List<Uri> playList;
    private MyHandler handler;
    private PlaySlideThread playSlideThread;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_slide);
        btnStop=(Button)findViewById(R.id.btn_stop);
        textSequence=(TextView) findViewById(R.id.sequence);
        btnPlay=(ImageButton) findViewById(R.id.btn_play);
        btnStop.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        GlobalCallbackService.instance().setOnSlideEvent(this);
        playList=getIntent().getParcelableArrayListExtra(PARAM_LIST);
        count=playList.size();
        playPostion=0;
        // Starts in the playing state so the button shows the stop icon and the counter reads 1 of
        // count before the first slide is posted.
        this.setPlayingStatus(true);
        this.setPlayProcess(playPostion);
        handler=new MyHandler();
        playSlideThread=new PlaySlideThread();
        // Posted rather than run directly, so the first slide is sent on a later main-loop pass
        // after onCreate returns.
        handler.post(playSlideThread);
    }

    private void setPlayingStatus(boolean status){
        isPlaying=status;
        if(isPlaying)
            btnPlay.setImageResource(R.mipmap.play_btn_stop);
        else
            btnPlay.setImageResource(R.mipmap.play_btn_play);
    }

    private void setPlayProcess(int index){
         // index is zero-based and the string receives index+1 and count, e.g. index 0 with 5
         // pictures gives 1 and 5.
         this.textSequence.setText(getResources().getString(R.string.picture_preview_title,index+1,count));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_projection_picture_slide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnStop.getId()) {
            this.suspendPlay();
            finish();
        } else if (v.getId() == btnPlay.getId()) {
            if (isPlaying)
                this.suspendPlay();
            else
                this.startPlay();
        }
    }

    private void  startPlay(){
        this.setPlayingStatus(true);
        this.handler.post(this.playSlideThread);
    }

    /**
     * Removing the callback cancels only the pending delayed repost; playPostion keeps its value,
     * so startPlay resumes at the next picture.
     */
    private void suspendPlay(){
        this.setPlayingStatus(false);
        handler.removeCallbacks(this.playSlideThread);
        ZenrevoTvManager.getInstance(this).whaleStop();
    }

    @Override
    public void onBackPressed() {

        this.setPlayingStatus(false);
        this.handler.removeCallbacks(this.playSlideThread);
        ZenrevoTvManager.getInstance(this).whaleStop();
        super.onBackPressed();
    }

    @Override
    public void onFailure(String msg, Throwable throwable) {
        Log.e("slide",msg);
    }



    @Override
    public void onSuccesss(String responseJson) {
        Log.e("slide",responseJson);

    }

    @Override
    public void onSlide(int total, int current, GlobalCallbackService.OnSlideEvent.Status status) {

        if (status== GlobalCallbackService.OnSlideEvent.Status.Play){
            if (this.count ==current){
                this.setPlayProcess(current-1);
                isPlaying=false;
            }
            else {
                this.setPlayProcess(current-1);
                isPlaying=true;
            }
        }
        else if (status== GlobalCallbackService.OnSlideEvent.Status.End){
            isPlaying=false;
        }

        this.setPlayingStatus(isPlaying);

    }

    private class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private class PlaySlideThread implements Runnable{

        @Override
        public void run() {
            // Once playPostion reaches count no repost happens and the button reverts to the play
            // icon; pressing play again lands here again.
            if (playPostion<count){
                Uri uri=playList.get(playPostion);
                setPlayProcess(playPostion);
                // A null uri leaves playPostion unchanged and schedules nothing, so the show stops
                // at that picture while the button still shows playing.
                if (uri!=null && handler!=null) {
                    playPostion++;
                    // Reposted before the send, so the six-second delay is measured from before
                    // the path lookup and TV call.
                    handler.postDelayed(playSlideThread,6000);
                    String imgPath=PhotoUtil.getImageAbsolutePath(ProjectionPictureSlideActivity.this, uri);
                   ZenrevoTvManager.getInstance(ProjectionPictureSlideActivity.this).whalePlay(3, imgPath);
                }

            }
            else {
                setPlayingStatus(false);
            }
        }
    }
}
