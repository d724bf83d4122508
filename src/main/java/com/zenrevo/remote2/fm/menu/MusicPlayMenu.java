/*
 * Full-screen popup menu for the audio that is playing on the connected TV. A header shows the
 * audio's art and titles. Below it sit a favorite row and, on FM devices only, a boot-radio row,
 * and each sends an action to the device. playAudio must run first: it picks the audio from
 * FMManager's play bean, fills the header and sets the favorite row's state, and the click
 * handlers then read that audio. Each action posts its request on an IO thread and reports the
 * outcome with a toast on the main thread. Successful favorite changes are mirrored into
 * FMManager's audio list.
 */
package com.zenrevo.remote2.fm.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.adapter.BaseListAdapter;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote.fm.bean.ids.IdNameBean;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote2.midware.device.StringUtils;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MusicPlayMenu extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView songImageView;
    private TextView titleView;
    private TextView subtitleView;
    private MenuAdapter adapter;
    /**
     * Audio picked by playAudio and null until then; cancelFavor reads its id, and the favor
     * success handlers pass it to FMManager.
     */
    private TVAudioBean audio;

    public MusicPlayMenu(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own layout params are ignored; the popup
        // size is set explicitly below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.music_play_menu_layout, null);
        setContentView(contentView);
        initViews(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        // Outside touch, together with focusable, lets the popup close on a tap outside it or on
        // back.
        setOutsideTouchable(true);
        setFocusable(true);
        // The content view is made focusable, in touch mode too, so it can hold focus while the
        // popup shows.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        setAnimationStyle(R.style.AppTheme);
    }

    /**
     * The index must lie within the play bean's audio list. If there is no bean, or the entry is
     * null, the method returns early and the menu keeps showing the previous audio.
     */
    public void playAudio(int index) {
        TVPlayBean playBean = FMManager.getInstance().getTVPlayBean();
        if (playBean == null) {
            return;
        }
        audio = FMManager.getInstance().getTVPlayBean().getAudios().get(index);
        if (audio == null) {
            return;
        }

        // Relabels the boot-radio row to suit this audio; on a one-row menu updateSecondItem does
        // nothing.
        adapter.updateSecondItem(getBootRadioText());
        int placeHolderResId = PlaybackHelper.getPlaceholderIcon(audio);
        Glide.with(songImageView.getContext()).load(audio.getImg_url()).placeholder(placeHolderResId).into(songImageView);
        titleView.setText(audio.getName());
        subtitleView.setText(FMHelper.getAudioSubtitle(audio));
        // The favorite row comes from whether FMManager's list holds this audio. It is recomputed
        // only here, so after a favor change it updates on the next playAudio.
        updateFavorState(FMManager.getInstance().getAudioList());
    }

    private String getBootRadioText() {
        // Douban-sourced or radio-typed audio gets the FM wording; any other source and type gets
        // the album wording.
        if ("douban".equals(audio.getAudio_source()) || "radio".equals(audio.getAudio_type())) {
            return ResourceUtils.getString(R.string.set_fm_as_boot_radio);
        } else {
            return ResourceUtils.getString(R.string.set_album_as_boot_radio);
        }
    }

    private void initViews(View contentView) {
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        View headerView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.song_info_header, null, false);
        // The header is added before setAdapter, which older ListView versions require. It shifts
        // every row position by one in onItemClick.
        listView.addHeaderView(headerView);
        songImageView = (ImageView) headerView.findViewById(R.id.songImageView);
        titleView = (TextView) headerView.findViewById(R.id.titleTv);
        subtitleView = (TextView) headerView.findViewById(R.id.subTitleTv);
        List<IdNameBean> iconList = buildMenuItems();
        adapter = new MenuAdapter(contentView.getContext(), iconList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        View footerView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.music_play_menu_footer, null, false);
        // The footer is marked selectable, so taps on it reach onItemClick, where they fall into
        // the dismiss case.
        listView.addFooterView(footerView, null, true);
    }

    private void updateFavorState(List<TVAudioBean> list) {
        // With no audio, no url or no list, this returns without touching the row, which keeps
        // whatever state it last showed.
        if (audio == null || audio.getAudio_url() == null || list == null) {
            return;
        }
        boolean isFavor = PlaybackHelper.containsAudio(list, audio);
        if (isFavor) {
            setFavorState(true);
        } else {
            setFavorState(false);
        }
    }

    private void setFavorState(boolean isFavor) {
        // Row 0 is always the favorite item, because buildMenuItems adds it first. The bean is
        // changed in place, and its label doubles as the state that onItemClick tests.
        IdNameBean oldBean = adapter.getItems().get(0);
        if (isFavor) {
            oldBean.setCode(R.drawable.music_play_menu_icon_collect_select);
            oldBean.setLabel(ResourceUtils.getString(R.string.has_favored));
        } else {
            oldBean.setCode(R.drawable.music_play_menu_icon_collect_normal);
            oldBean.setLabel(ResourceUtils.getString(R.string.add_to_favor));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Row order is fixed: favorite at index 0, and boot radio at index 1 only when the target
     * device is an FM device, so the list has one or two entries.
     */
    private List<IdNameBean> buildMenuItems() {
        List<IdNameBean> list = new ArrayList<>();
        list.add(new IdNameBean(R.drawable.music_play_menu_icon_collect_normal, ResourceUtils.getString(R.string.add_to_favor)));
        if (RemoteManager.getInstance().getTargetDevice().isFMDevice()) {
            list.add(new IdNameBean(R.drawable.music_play_menu_icon_radio_normal, ResourceUtils.getString(R.string.set_as_boot_radio)));
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        // Any view registered with this listener just closes the popup.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the song info header; the footer follows the one or two rows.
        switch (position > adapter.getCount() ? 3 : position) {
            case 0:
                // Header taps do nothing and keep the popup open.
                break;
            case 1: {
                IdNameBean favorBean = adapter.getItems().get(0);
                // The add-to-favor label means the audio is not yet favored, so this adds; any
                // other label cancels.
                if (StringUtils.equal(ResourceUtils.getString(R.string.add_to_favor), favorBean.getLabel())) {
                    addFavor();
                } else {
                    cancelFavor();
                }
                // Dismisses at once; the request result arrives later as a toast, after the popup
                // is gone.
                dismiss();
                break;
            }
            case 2:
                setAsBootRadio();
                dismiss();
                break;
            case 3:
                dismiss();
                break;
        }
    }

    /**
     * Sends a removal request built from this audio's id alone. With no connected device it
     * returns silently, with no toast. It relies on playAudio having set audio.
     */
    private void cancelFavor() {

        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device == null) {
            return;
        }
        List<String> idList = new ArrayList<String>();
        idList.add(audio.getId());
        String data = FMHelper.buildRemoveFavoriteRequest(idList);
        // Network work runs on the IO scheduler and callbacks run on the main thread, where the
        // toasts and FMManager updates happen.
        TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getString(R.string.cancel_favor_failed));
                    }

                    @Override
                    public void onNext(Object data) {
                        // Any emitted item is cast to BasicTVResponse and treated as success; its
                        // content is never inspected.
                        handleResponse((BasicTVResponse) data);
                    }

                    public void handleResponse(BasicTVResponse tvResponse) {
                        ToastUtils.show(ResourceUtils.getString(R.string.cancel_favor_succeed));
                        // Mirrors the removal into FMManager's list so the next updateFavorState
                        // sees it.
                        FMManager.getInstance().removeAudio(audio);
                    }
                });
    }

    /**
     * Unlike cancelFavor, this sends the play bean serialized as JSON with action type like, not
     * an id list.
     */
    private void addFavor() {

        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device == null) {
            return;
        }
        String data = buildActionRequest("like");
        TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getString(R.string.favor_failed));
                    }

                    @Override
                    public void onNext(Object data) {
                        handleResponse((BasicTVResponse) data);
                    }

                    public void handleResponse(BasicTVResponse tvResponse) {
                        ToastUtils.show(ResourceUtils.getString(R.string.favor_succeed));
                        // Adds the audio to FMManager's list. The favorite row is not redrawn
                        // here; it shows the change on the next playAudio.
                        FMManager.getInstance().addAudio(audio);
                    }
                });
    }

    /**
     * Sends the shared play bean with action type turnon_radio; success only shows a toast and
     * changes no local state.
     */
    private void setAsBootRadio() {
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device == null) {
            return;
        }
        String data = buildTurnOnRadioAction();
        TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(ResourceUtils.getString(R.string.set_turnon_radio_failed));
                    }

                    @Override
                    public void onNext(Object data) {
                        handleResponse((BasicTVResponse) data);
                    }

                    public void handleResponse(BasicTVResponse tvResponse) {
                        ToastUtils.show(ResourceUtils.getString(R.string.set_turnon_radio_succeed));
                    }
                });
    }

    /**
     * Builds the request and sends nothing. It sets action_type on the bean held by FMManager,
     * and that change persists on the shared bean. Returns null when there is no bean.
     */
    private String buildActionRequest(String action) {
        TVPlayBean bean = FMManager.getInstance().getTVPlayBean();
        if (bean == null) {
            return null;
        }
        bean.setAction_type(action);
        return JsonUtils.toJson(bean);
    }

    /**
     * Mutates the shared play bean in the same way as buildActionRequest, using "turnon_radio".
     */
    private String buildTurnOnRadioAction() {
        TVPlayBean bean = FMManager.getInstance().getTVPlayBean();
        if (bean == null) {
            return null;
        }
        bean.setAction_type("turnon_radio");
        return JsonUtils.toJson(bean);
    }

    /**
     * Adapter over the one or two IdNameBean rows: code holds a drawable resource id and label
     * holds the row text.
     */
    private class MenuAdapter extends BaseListAdapter<IdNameBean> {

        MenuAdapter(Context context, List<IdNameBean> items) {
            this.context = context;
            // The list is kept by reference, so setFavorState's in-place edits appear after
            // notifyDataSetChanged.
            this.items = items;
        }

        void updateSecondItem(String name) {
            // Guards the one-row menu of non-FM devices, which has no boot-radio row to relabel.
            if (items.size() > 1) {
                items.get(1).setLabel(name);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder;
            // Holder pattern: views are looked up once per inflated row and reused through the tag
            // on recycled rows.
            if (convertView == null) {
                holder = new MenuViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.music_play_menu_item, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.menuImageView);
                holder.titleView = (TextView) convertView.findViewById(R.id.menuTitleTv);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }

            IdNameBean bean = getItem(position);
            // The row's code is used directly as a drawable resource id.
            holder.iconView.setImageResource(bean.getCode());
            holder.titleView.setText(bean.getLabel());
            return convertView;
        }

        private class MenuViewHolder {
            private ImageView iconView;
            private TextView titleView;
        }
    }
}
