/*
 * Builds a mixed list from category beans, where each bean's title picks the row type: the exact
 * title "TAG_LOGIN" gives a login row, any other non-empty title gives a category row, and a null
 * or empty title gives a blank row. Category rows pick an icon by comparing the title with
 * localized strings and report taps with an empty tag. The login row draws itself from the
 * loginState field. A tap on its not-logged-in area opens the login screen, and a tap on its
 * logged-in area reports STATE_LOGIN to the listener. The bean list and the icon URI come from the
 * caller, and loginState must be set before the rows are bound.
 */
package com.zenrevo.remote2.fm.douban.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.DraweeView;
import com.zenrevo.remote.fm.bean.douban.DouBanCategoryBean;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.douban.DouBanLoginActivity;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CategoryAdapter.class.getSimpleName();

    /**
     * Title value that marks a bean as the login row instead of a category.
     */
    public static final String LOGIN_TAG = "TAG_LOGIN";
    /**
     * loginState values that LoginViewHolder.bind understands; any other value leaves the login
     * row as it was last drawn.
     */
    public static final String STATE_UNLOGIN = "UI_UNLOGIN";
    public static final String STATE_LOGIN = "UI_LOGIN";

    /**
     * View type codes returned by getItemViewType; they only need to differ from one another.
     */
    private static final int TYPE_LOGIN = 1000;
    private static final int TYPE_CATEGORY = 2000;
    private static final int TYPE_EMPTY = 3000;

    private List<DouBanCategoryBean> categories;
    /**
     * Read only when the login row is bound; setLoginState does not notify, so a change shows on
     * the next rebind.
     */
    private String loginState = STATE_UNLOGIN;
    /**
     * Icon URI for the private-channel row; setPrivateIconUri redraws all rows so the new icon
     * appears.
     */
    private String privateIconUri;

    private OnCategoryClickListener listener;

    /**
     * tag is "" for a tap on a category row and STATE_LOGIN for a tap on the login row's logged-in
     * area.
     */
    public interface OnCategoryClickListener {
        /**
         *
         * @param category category对象
         * @param tag 空字段的状态：登陆、未登录
         */
        void onCategoryClick(DouBanCategoryBean category, String tag);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private DraweeView iconView;
        private ImageView arrowView;
        private int position;
        private DouBanCategoryBean bean;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            iconView = (DraweeView) itemView.findViewById(R.id.douban_category_item_icon_iv);
            arrowView = (ImageView) itemView.findViewById(R.id.douban_category_item_enter_iv);

            // Reports the bean from the latest bind, with an empty tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCategoryClick(bean, "");
                    }
                }
            });
        }

        /**
         * Picks the icon and the arrow by testing the title against localized strings in order,
         * and the first match wins. The private, red and hot rows hide the arrow. A title that
         * matches none of them keeps whatever icon and text the reused holder last showed, with
         * the arrow visible. Empty titles never reach this method, because getItemViewType routes
         * them to EmptyViewHolder.
         */
        public void bind(DouBanCategoryBean item, int position){
            this.bean = item;
            this.position = position;

            String title = item.getTitle();
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
                arrowView.setVisibility(View.VISIBLE);
                if(ResourceUtils.getString2(R.string.douban_private).equals(title)){//私人频道
                    iconView.setImageURI(privateIconUri);
                    arrowView.setVisibility(View.GONE);
                }else if(title.contains(ResourceUtils.getString2(R.string.douban_red))){//红心曲目
                    titleView.setText(ResourceUtils.getString2(R.string.douban_red_list));
                    iconView.setImageResource(R.drawable.music_list_douban_icon_like);
                    arrowView.setVisibility(View.GONE);
                }else if(ResourceUtils.getString2(R.string.douban_hot).equals(title)){//热门
                    iconView.setImageResource(R.drawable.music_list_douban_icon_audio);
                    arrowView.setVisibility(View.GONE);
                }else if(ResourceUtils.getString2(R.string.douban_artist).equals(title)){//歌手
                    iconView.setImageResource(R.drawable.music_list_douban_icon_artist);
                }else if(ResourceUtils.getString2(R.string.douban_single).equals(title)){//单曲
                    iconView.setImageResource(R.drawable.music_list_douban_icon_songs);
                }else if(ResourceUtils.getString2(R.string.douban_language).equals(title)){//语种
                    iconView.setImageResource(R.drawable.music_list_douban_icon_language);
                }else if(ResourceUtils.getString2(R.string.douban_wind).equals(title)){//风格
                    iconView.setImageResource(R.drawable.music_list_douban_icon_style);
                }else if(ResourceUtils.getString2(R.string.douban_mood).equals(title)){//心情
                    iconView.setImageResource(R.drawable.music_list_douban_icon_sence);
                }
            }
        }
    }

    /**
     * Switches between the not-logged-in and logged-in looks of the login row, and routes each
     * area's taps differently.
     */
    public class LoginViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout loginLayout;
        private FrameLayout logoutLayout;
        private ImageView iconView;
        private TextView nameView;
        private DouBanCategoryBean bean;
        private int position;

        public LoginViewHolder(View itemView) {
            super(itemView);
            loginLayout = (LinearLayout) itemView.findViewById(R.id.douban_category_unlogin_ll);
            logoutLayout = (FrameLayout) itemView.findViewById(R.id.douban_category_logout_fl);

            iconView = (ImageView) itemView.findViewById(R.id.douban_category_unlogin_iv);
            nameView = (TextView) itemView.findViewById(R.id.douban_category_unlogin_tv);

            loginLayout.setOnClickListener(this);
            logoutLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.douban_category_unlogin_ll:
                    Log.i(TAG, "UI_UNLOGIN...");
                    // Checks the live session rather than the row's state, so the login screen
                    // opens only when no user is logged in, even if the row still shows the
                    // not-logged-in look.
                    if(!DouBanSessionManager.getInstance().isLoggedIn()){//已经登陆过时不再打开登陆界面
                        Intent intent = new Intent(v.getContext(), DouBanLoginActivity.class);
                        v.getContext().startActivity(intent);
                    }
                    break;
                case R.id.douban_category_logout_fl:
                    Log.i(TAG, "UI_LOGIN...");
                    if(listener != null){
                        listener.onCategoryClick(bean, STATE_LOGIN);
                    }
                    break;
            }
        }

        /**
         * Keeps the bean so a tap can report it; the look follows the adapter's loginState, not
         * anything in the bean.
         */
        public void bind(DouBanCategoryBean item, String loginState){
            this.bean = item;
            if(STATE_LOGIN.equals(loginState)){
                showLogin();
            }else if(STATE_UNLOGIN.equals(loginState)){
                showUnlogin();
            }
        }

        /**
         * Hides only the logged-in area and leaves loginLayout's visibility alone.
         */
        public void showUnlogin(){

            logoutLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            nameView.setText(ResourceUtils.getString2(R.string.not_login));
        }

        /**
         * The name is replaced only when a user with a non-empty name exists; otherwise nameView
         * keeps its earlier text, such as the not-logged-in label.
         */
        public void showLogin(){

            logoutLayout.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);

            DouBanUser user = DouBanSessionManager.getInstance().getCurrentUser();
            if(user != null && !TextUtils.isEmpty(user.getDouban_user_name())){
                nameView.setText(user.getDouban_user_name());
            }
        }
    }

    /**
     * Holder for rows with a blank title; onBindViewHolder never binds it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CategoryAdapter(String privateIconUri) {
        this.privateIconUri = privateIconUri;
    }

    public void setPrivateIconUri(String privateIconUri){
        this.privateIconUri = privateIconUri;
        this.notifyDataSetChanged();

    }

    /**
     * Stores the state without notifying; call setCategories or setPrivateIconUri afterwards to
     * redraw the login row.
     */
    public void setLoginState(String state){
        this.loginState = state;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener){
        this.listener = listener;
    }

    /**
     * Empties the caller's list in place and sends no notify, so visible rows stay until the next
     * redraw.
     */
    public void clear(){
        if(categories != null){
            categories.clear();
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setCategories(List<DouBanCategoryBean> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    /**
     * Any viewType other than TYPE_EMPTY or TYPE_LOGIN gets a category holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_EMPTY){
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_empty_item, parent, false));
        }else if(viewType == TYPE_LOGIN){
            return new LoginViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.douban_category_login_item, parent, false));
        }else {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.remote2_douban_category_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the title so it matches the holder that was created for this
        // position.
        int type = getItemViewType(position);

        if(type == TYPE_CATEGORY){
            ((CategoryViewHolder)holder).bind(categories.get(position), position);
        }

        // Blank rows fall through both checks and are left unbound.
        if(type == TYPE_LOGIN)
            ((LoginViewHolder)holder).bind(categories.get(position), loginState);
    }

    /**
     * Needs categories to be non-null, which holds because RecyclerView asks only for positions
     * below getItemCount. For example, the titles ["TAG_LOGIN", "", "Hot"] give 1000, 3000 and
     * 2000.
     */
    @Override
    public int getItemViewType(int position) {

        String title = categories.get(position).getTitle();
        if(!TextUtils.isEmpty(title) && LOGIN_TAG.equals(title)){
            return TYPE_LOGIN;
        }else if(!TextUtils.isEmpty(title)){
            return TYPE_CATEGORY;
        }else{
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }
}
