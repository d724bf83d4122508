/*
 * Lists the music found by MusicSearchingManager and starts playback of it through
 * ProjectionMusicPlayActivity. The fragment registers with the manager when its view is built.
 * Each onMusicFound callback refreshes the total-count text, switches between the list and empty
 * layouts, and redraws the adapter; onDestroyView removes the listener. Tapping a row or the
 * random-play button first checks for a network and a TV, then passes a song list and a start
 * index to the play activity and records a statistics event.
 */
package com.zenrevo.remote.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.utils.StatisticsUtil;
import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.ProjectionMusicPlayActivity;
import com.zenrevo.remote.adapter.MusicListAdapter;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.beans.MusicClass;
import com.zenrevo.remote.util.MusicSearchingManager;
import com.zenrevo.remote.feature.project.view.IndexableListView;
import com.zenrevo.remote.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ProjectionMusicFragment extends Fragment implements MusicSearchingManager.OnMusicFoundListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private OnFragmentInteractionListener mListener;
    private LinearLayout btnRandom;
    private TextView    totalCount;
    private IndexableListView listView;
    private MusicListAdapter adapter;
    private RelativeLayout empty;
    private RelativeLayout exist;

    public static ProjectionMusicFragment newInstance() {
        ProjectionMusicFragment fragment = new ProjectionMusicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View     root    = inflater.inflate(R.layout.fragment_projection_music, container, false);

        btnRandom = (LinearLayout)root.findViewById(R.id.btn_random_play);
        totalCount= (TextView)root.findViewById(R.id.total_count);
        listView  = (IndexableListView)root.findViewById(R.id.music_list);
        exist     = (RelativeLayout)root.findViewById(R.id.exist);
        empty     = (RelativeLayout)root.findViewById(R.id.empty);

        adapter   = new MusicListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);


        btnRandom.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Runs before the listener is registered, so songs found before this view existed are
        // counted and the right layout is shown at once.
        updateTotalCount();
        MusicSearchingManager.instance().addOnMusicFoundListener(this);

        return root;
    }


    public void onDestroyView(){
        // Unregistered here, matching the registration in onCreateView, so callbacks stop touching
        // views that no longer exist.
        MusicSearchingManager.instance().removeOnMusicFoundListener(this);
        super.onDestroyView();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener, or attaching fails
            // with a ClassCastException.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void updateTotalCount(){
        // The count comes from the manager's list, not the adapter. A list of 12 songs shows the
        // list layout, and an empty list shows the empty layout.
        totalCount.setText(getResources().getString(R.string.music_total, MusicSearchingManager.instance().getMusicList().size()));
        if( MusicSearchingManager.instance().getMusicList().size()>0){
            exist.setVisibility(View.VISIBLE);
            empty.setVisibility(View.INVISIBLE);
        }
        else{
            exist.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMusicFound() {
        updateTotalCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Network is checked before TV presence, and either failure stops with a toast before
        // anything is played.
        if(ConnectingManager.instance().getConnectStatus(getActivity())== ConnectingManager.ConnectStatus.NO_NETWORK) {
            Toast.makeText(getActivity(),getString(R.string.no_network),0).show();
            return ;
        }
        else if(ConnectingManager.instance().getConnectStatus(getActivity())== ConnectingManager.ConnectStatus.NO_TV){
            Toast.makeText(getActivity(),getString(R.string.no_tv_in_net),0).show();
            return ;
        }
        // Position i indexes the manager's list directly, so the rows must keep that list's order.
        // The whole list is sent together with index i. The Serializable cast requires the list
        // object to be serializable at runtime.
        MusicClass mc = MusicSearchingManager.instance().getMusicList().get(i);
        Core.getInstance(getActivity()).statisticsId(StatisticsUtil.statisticsCast("playMusic",0,mc.title,mc.actor,""+mc.albumId),null);
        Intent intent = new Intent();
        intent.setClass(getActivity(),ProjectionMusicPlayActivity.class);
        intent.putExtra("music", (Serializable) MusicSearchingManager.instance().getMusicList());
        intent.putExtra("index",i);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==btnRandom.getId()){
            if(ConnectingManager.instance().getConnectStatus(getActivity())== ConnectingManager.ConnectStatus.NO_NETWORK) {
                Toast.makeText(getActivity(),getString(R.string.no_network),0).show();
                return ;
            }
            else if(ConnectingManager.instance().getConnectStatus(getActivity())== ConnectingManager.ConnectStatus.NO_TV){
                Toast.makeText(getActivity(),getString(R.string.no_tv_in_net),0).show();
                return ;
            }
            // Shuffles a copy, so the manager's list and the rows indexed by it keep their order.
            // The seed is the current time in milliseconds, and the shuffled copy is sent with
            // start index 0.
            List<MusicClass> list = new ArrayList<MusicClass>();
            list.addAll(MusicSearchingManager.instance().getMusicList());
            Random random = new Random();
            random.setSeed(Calendar.getInstance().getTimeInMillis());
            Collections.shuffle(list,random);
            Intent intent = new Intent();
            intent.setClass(getActivity(),ProjectionMusicPlayActivity.class);
            intent.putExtra("music", (Serializable) list);
            intent.putExtra("index",0);
            getActivity().startActivity(intent);
            // The statistics event names the first song of the manager's unshuffled list, not the
            // first song of the shuffled copy.
            MusicClass mc = MusicSearchingManager.instance().getMusicList().get(0);
            Core.getInstance(getActivity()).statisticsId(StatisticsUtil.statisticsCast("playMusic",0,mc.title,mc.actor,""+mc.albumId),null);
        }
    }
}
