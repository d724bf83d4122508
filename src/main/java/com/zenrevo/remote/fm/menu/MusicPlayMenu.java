/*
 * Shows a full-screen popup for one audio of the current play bean: a header with cover, title and
 * subtitle, two action rows, and a footer. showAudio fills the header and relabels the rows from
 * FMPlayManager state. Tapping a row then sends a favor, unfavor or boot-radio action to the
 * connected TV through LocalTvClient, and the reply is handled on the main thread. The first row's
 * label doubles as the favor state, so setFavored must have run before onItemClick reads it.
 */
package com.zenrevo.remote.fm.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.adapter.BaseListAdapter;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.MediaStoreUtils;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.bean.ids.IdNameBean;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.util.StringCompare;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 音乐播放的菜单
 */

public class MusicPlayMenu extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView coverImageView;
    private TextView titleTv;
    private TextView subTitleTv;

    private MenuAdapter adapter;
    /**
     * Audio shown by the latest showAudio call; the menu title and both favor actions read this
     * field, including inside their async callbacks.
     */
    private TVAudioBean currentAudio;

    /**
     * Inflates the layout and builds the list before sizing the popup to fill its parent;
     * initViews must run here because showAudio uses the adapter and header views it creates.
     */
    public MusicPlayMenu(Context context){
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.music_play_menu_layout, null);
        setContentView(root);

        initViews(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // Lets the content view take focus in touch mode as well as from keys.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        setAnimationStyle(R.style.AppTheme);
    }

    /**
     * position must be a valid index into the play bean's audio list; with no play bean, or a null
     * entry at that index, the menu keeps its previous content.
     */
    public void showAudio(int position){

        if (FMPlayManager.getInstance().getPlayBean() == null) {
            return;
        }

        currentAudio = FMPlayManager.getInstance().getPlayBean().getAudios().get(position);
        if (currentAudio == null) {
            return;
        }

        // Replaces the second row's label, which buildMenuItems started with the generic
        // boot-radio text.
        adapter.setItemAction(getMenuTitle());
        //设置图片
        int placeHolderId = MediaStoreUtils.getMusicIconRes(currentAudio);
        Glide.with(coverImageView.getContext())
                .load(currentAudio.getImg_url())
                .placeholder(placeHolderId)
                .into(coverImageView);
        //设置标题
        titleTv.setText(currentAudio.getName());
        //设置副标题
        subTitleTv.setText(FmTvDataConverter.getDisplaySubtitle(currentAudio));
        //设置喜欢状态
        updateFavorState(FMPlayManager.getInstance().getAudioList());
    }

    /**
     * Douban sources and radio-type audios get the FM wording, and every other audio gets the
     * album wording; for example audio_source "douban" with any audio_type picks
     * set_fm_as_boot_radio.
     */
    private String getMenuTitle(){
        if ("douban".equals(currentAudio.getAudio_source()) || "radio".equals(currentAudio.getAudio_type())) {
            return ResourceUtils.getString(R.string.set_fm_as_boot_radio);
        }else {
            return ResourceUtils.getString(R.string.set_album_as_boot_radio);
        }
    }

    /**
     * Header and footer are list rows, so ListView positions run header 0, favor 1, boot radio 2,
     * footer 3; onItemClick depends on this order.
     */
    private void initViews(View view) {
        ListView listView = (ListView) view.findViewById(R.id.listView);

        View header = LayoutInflater.from(view.getContext()).inflate(R.layout.song_info_header, null, false);
        listView.addHeaderView(header);

        coverImageView = (ImageView) header.findViewById(R.id.songImageView);
        titleTv = (TextView) header.findViewById(R.id.titleTv);
        subTitleTv = (TextView) header.findViewById(R.id.subTitleTv);

        List<IdNameBean> items = buildMenuItems();
        adapter = new MenuAdapter(view.getContext(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        View footer = LayoutInflater.from(view.getContext()).inflate(R.layout.music_play_menu_footer, null, false);
        // Passing true makes the footer selectable, so a tap on it reaches onItemClick as position
        // 3 and closes the menu.
        listView.addFooterView(footer, null, true);
    }

    /**
     * Returns without touching the row when the audio has no URL or the list is null, so the first
     * row keeps whatever label it had before.
     */
    private void updateFavorState(List<TVAudioBean> audios){
        if (currentAudio == null || currentAudio.getAudio_url() == null) {
            return;
        }

        if (audios == null) {
            return;
        }

        if (PlaybackHelper.containsAudio(audios, currentAudio)) {
            setFavored(true);
        }else {
            setFavored(false);
        }
    }

    /**
     * Writes the icon and label into adapter item 0; onItemClick later compares that label to
     * choose between adding and removing.
     */
    private void setFavored(boolean favored){
        IdNameBean temp = adapter.getItems().get(0);
        if (favored) {
            temp.setCode(R.drawable.music_play_menu_icon_collect_select);
            temp.setLabel(ResourceUtils.getString(R.string.has_favored));
        }else {
            temp.setCode(R.drawable.music_play_menu_icon_collect_normal);
            temp.setLabel(ResourceUtils.getString(R.string.add_to_favor));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: index 0 is the favor row that setFavored edits, and index 1 is the boot-radio
     * row that setItemAction relabels.
     */
    private List<IdNameBean> buildMenuItems() {
        List<IdNameBean> items = new ArrayList<>();
        items.add(new IdNameBean(R.drawable.music_play_menu_icon_collect_normal, ResourceUtils.getString(R.string.add_to_favor)));
        items.add(new IdNameBean(R.drawable.music_play_menu_icon_radio_normal, ResourceUtils.getString(R.string.set_as_boot_radio)));
        return items;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row, so adapter item 0 is position 1.
        switch (position){
            case 1:
                String label = adapter.getItems().get(0).getLabel();
                // A label equal to add_to_favor means the audio is not yet favored; any other
                // label, including the has_favored text, leads to removal.
                if (StringCompare.equalsNullSafe(ResourceUtils.getString(R.string.add_to_favor), label)) {
                    addFavor();
                }else {
                    removeFavor();
                }
                // The popup closes at once, and the request's toast appears later when the TV
                // replies.
                dismiss();
                break;
            case 2:
                setBootRadio();
                dismiss();
                break;
            case 3:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the current audio's id through buildRemoveFavorParams; with no connected TV
     * nothing is sent and no toast is shown.
     */
    private void removeFavor(){
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            List<String> ids = new ArrayList<>();
            ids.add(currentAudio.getId());
            String params = FmTvDataConverter.buildRemoveFavorParams(ids);

            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_favor_failed));
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_favor_succeed));
                            // Keeps the local list in step with the TV, so the next showAudio call
                            // shows the audio as not favored.
                            FMPlayManager.getInstance().removeAudio(currentAudio);
                        }
                    });
        }
    }

    /**
     * Unlike removeFavor, the payload is the whole play bean serialized with action_type "like",
     * not just the audio id.
     */
    private void addFavor(){
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            String params = sendAction("like");
            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override public void onCompleted() {
                        }
                        @Override public void onError(Throwable e) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.favor_failed));
                        }

                        @Override public void onNext(BasicTVResponse basicTVResponse) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.favor_succeed));
                            // Adds the audio to the list that updateFavorState checks, so the next
                            // showAudio shows it as favored.
                            FMPlayManager.getInstance().addAudio(currentAudio);
                        }
                    });
        }
    }


    /**
     * Sends the play bean with action_type "turnon_radio"; success or failure is reported only by
     * toast.
     */
    private void setBootRadio(){
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            String params = turnOnRadio();
            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.set_turnon_radio_failed));
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.set_turnon_radio_succeed));
                        }
                    });
        }
    }


    /**
     * Sets action_type on the bean returned by FMPlayManager, then serializes it with JsonUtils;
     * returns null when there is no play bean.
     */
    private String sendAction(String action){
        TVPlayBean tvPlayBean = FMPlayManager.getInstance().getPlayBean();
        if (tvPlayBean == null) {
            return null;
        }else {
            tvPlayBean.setAction_type(action);
            return JsonUtils.toJson(tvPlayBean);
        }
    }

    /**
     * Same steps as sendAction, with the fixed action "turnon_radio".
     */
    private String turnOnRadio(){
        TVPlayBean tvPlayBean = FMPlayManager.getInstance().getPlayBean();
        if (tvPlayBean == null) {
            return null;
        }else {
            tvPlayBean.setAction_type("turnon_radio");
            return JsonUtils.toJson(tvPlayBean);
        }
    }


    /**
     * Shows IdNameBean rows in which code holds a drawable resource id and label holds the row
     * text.
     */
    private class MenuAdapter extends BaseListAdapter<IdNameBean> {

        MenuAdapter(Context context,List<IdNameBean> items){
            this.context = context;
            this.items = items;
        }

        /**
         * Guarded so that a list with fewer than two rows is left unchanged.
         */
        void setItemAction(String action){
            if (items.size() > 1) {
                items.get(1).setLabel(action);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.music_play_menu_item, null);
                holder.iconView = (ImageView)convertView.findViewById(R.id.menuImageView);
                holder.titleView = (TextView) convertView.findViewById(R.id.menuTitleTv);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            IdNameBean data = (IdNameBean) getItem(position);
            holder.iconView.setImageResource(data.getCode());
            holder.titleView.setText(data.getLabel());

            return convertView;
        }

        private class ViewHolder{
            private ImageView iconView;
            private TextView titleView;
        }

    }

}
