/*
 * Shows a category list with three row kinds, chosen by each entry's title: the marker title
 * TAG_LOGIN gives a login header, any other non-empty title a category row, and an empty or null
 * title a blank row. Category rows pick their icon, label and arrow by comparing the title with
 * string resources. The header switches between logged-in and logged-out looks from the loginState
 * string. Category taps reach CategoryClickListener with an empty tag. A tap on the logged-in part
 * of the header sends UI_LOGIN. A tap on the logged-out part opens the login screen if the session
 * manager reports no user.
 */
package com.zenrevo.remote.fm.douban.adapter;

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
import com.zenrevo.remote.fm.douban.DouBanLoginActivity;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The two values LoginViewHolder.bind recognises. Any other value leaves the header's views as
     * they already are.
     */
    public static final String UI_UNLOGIN = "UI_UNLOGIN";
    public static final String UI_LOGIN = "UI_LOGIN";

    /**
     * A category whose title equals this marker is drawn as the login header, not as a normal row.
     */
    public static final String TAG_LOGIN = "TAG_LOGIN";

    private static final String TAG = CategoryAdapter.class.getSimpleName();

    private List<DouBanCategoryBean> categories;
    private CategoryClickListener clickListener;
    /**
     * The header starts in the logged-out look until setLoginState is called.
     */
    private String loginState = UI_UNLOGIN;

    /**
     * View type codes used only to tell row kinds apart in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_LOGIN = 1000;
    private static final int TYPE_ITEM = 2000;
    private static final int TYPE_EMPTY = 3000;

    /**
     * Used only as the icon of the private category row.
     */
    private String avatarUri;

    public CategoryAdapter(String _avatarUri) {
        this.avatarUri = _avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
        // Rebinds every row so the private category row picks up the new avatar.
        notifyDataSetChanged();
    }

    public void setLoginState(String state) {
        // Does not refresh; the header shows the new state only when it is next bound, for example
        // after setCategories or a notify call.
        loginState = state;
    }

    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Empties the caller's list object in place and does not notify the RecyclerView.
     */
    public void clear() {
        if (categories != null) {
            categories.clear();
        }
    }

    public void setCategories(List<DouBanCategoryBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_ITEM falls through to the final branch, so any code other than empty or login
        // produces a category row.
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_empty_item, parent, false));
        } else if (viewType == TYPE_LOGIN) {
            return new LoginViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.douban_category_login_item, parent, false));
        } else {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.douban_category_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the title, so the cast below matches the holder class
        // onCreateViewHolder built for this position.
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.bind(categories.get(position), position);
        }

        // The login header gets the same bean plus the current loginState. Blank rows get no
        // binding.
        if (type == TYPE_LOGIN) {
            LoginViewHolder viewHolder = (LoginViewHolder) holder;
            viewHolder.bind(categories.get(position), loginState);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Titles map to types like this: "TAG_LOGIN" gives 1000, "Rock" gives 2000, and null or ""
        // gives 3000. RecyclerView only asks for positions below getItemCount, which is zero while
        // the list is null.
        String title = categories.get(position).getTitle();
        if (!TextUtils.isEmpty(title) && TAG_LOGIN.equals(title)) {
            return TYPE_LOGIN;
        } else if (!TextUtils.isEmpty(title)) {
            return TYPE_ITEM;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private DouBanCategoryBean category;
        private DraweeView iconView;
        private ImageView enterView;
        private int position;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            iconView = (DraweeView) itemView.findViewById(R.id.douban_category_item_icon_iv);
            enterView = (ImageView) itemView.findViewById(R.id.douban_category_item_enter_iv);
            // The click reads the category field, not a value captured here, so it reports
            // whatever bind stored last. The empty tag marks a plain category tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(category,"");
                    }
                }
            });
        }

        public void bind(DouBanCategoryBean category, int position) {
            this.category = category;
            this.position = position;

            // Empty titles are already routed to blank rows, so this guard only matters if bind is
            // called directly.
            String title = category.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                // The arrow is shown first because holders are reused and earlier branches may
                // have hidden it; the private, red and hot rows hide it again.
                enterView.setVisibility(View.VISIBLE);
                // The private category uses the avatar URI from the constructor or setAvatarUri
                // instead of a bundled drawable.
                if (ResourceUtils.getString(R.string.douban_private).equals(title)) {
                    iconView.setImageURI(avatarUri);
                    enterView.setVisibility(View.GONE);
                } else if (title.contains(ResourceUtils.getString(R.string.douban_red))) {
                    titleView.setText(ResourceUtils.getString(R.string.douban_red_list));
                    iconView.setImageResource(R.drawable.music_list_douban_icon_like);
                    enterView.setVisibility(View.GONE);
                } else if (ResourceUtils.getString(R.string.douban_hot).equals(title)) {
                    iconView.setImageResource(R.drawable.music_list_douban_icon_audio);
                    enterView.setVisibility(View.GONE);
                } else if (ResourceUtils.getString(R.string.douban_artist).equals(title)) {
                    iconView.setImageResource(R.drawable.music_list_douban_icon_artist);
                } else if (ResourceUtils.getString(R.string.douban_single).equals(title)) {
                    iconView.setImageResource(R.drawable.music_list_douban_icon_songs);
                } else if (ResourceUtils.getString(R.string.douban_language).equals(title)) {
                    iconView.setImageResource(R.drawable.music_list_douban_icon_language);
                } else if (ResourceUtils.getString(R.string.douban_wind).equals(title)) {
                    iconView.setImageResource(R.drawable.music_list_douban_icon_style);
                } else if (ResourceUtils.getString(R.string.douban_mood).equals(title)) {
                    iconView.setImageResource(R.drawable.music_list_douban_icon_sence);
                }
            }
        }
    }

    public class LoginViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout loginLayout;
        private FrameLayout logoutLayout;
        private ImageView unloginIcon;
        private TextView unloginText;

        private DouBanCategoryBean category;

        private int position;

        public LoginViewHolder(View itemView) {
            super(itemView);
            loginLayout = (LinearLayout) itemView.findViewById(R.id.douban_category_unlogin_ll);
            logoutLayout = (FrameLayout) itemView.findViewById(R.id.douban_category_logout_fl);

            unloginIcon = (ImageView) itemView.findViewById(R.id.douban_category_unlogin_iv);
            unloginText = (TextView) itemView.findViewById(R.id.douban_category_unlogin_tv);

            // Both halves of the header share this listener; onClick tells them apart by view id.
            loginLayout.setOnClickListener(this);
            logoutLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.douban_category_unlogin_ll:
                    Log.i(TAG, "UI_UNLOGIN...");
                    // The session manager is checked at click time instead of the loginState
                    // field, so the login screen opens only when no session exists.
                    boolean isLoggedIn = DouBanSessionManager.getInstance().isLoggedIn();
                    if (!isLoggedIn) {
                        Intent intent = new Intent(v.getContext(), DouBanLoginActivity.class);
                        v.getContext().startActivity(intent);
                    }
                    break;
                case R.id.douban_category_logout_fl:
                    Log.i(TAG, "UI_LOGIN...");
                    if (clickListener != null) {
                        // The UI_LOGIN tag lets the listener tell a header tap from a category
                        // tap, which sends an empty tag.
                        clickListener.onItemClick(category, UI_LOGIN);
                    }
                    break;
            }
        }

        /**
         * Only the two known state strings change the views; null or any other value leaves them
         * unchanged.
         */
        public void bind(DouBanCategoryBean category, String state) {
            this.category = category;
            if (UI_LOGIN.equals(state)) {
                showLogin();
            } else if (UI_UNLOGIN.equals(state)) {
                showUnlogin();
            }
        }

        /**
         * Hides the logged-in layout and shows the placeholder icon and the "not logged in" text;
         * loginLayout's own visibility is not touched.
         */
        public void showUnlogin() {
            logoutLayout.setVisibility(View.GONE);
            unloginIcon.setVisibility(View.VISIBLE);
            unloginText.setText(ResourceUtils.getString(R.string.not_login));
        }

        public void showLogin() {
            logoutLayout.setVisibility(View.VISIBLE);
            unloginIcon.setVisibility(View.GONE);

            DouBanUser user = DouBanSessionManager.getInstance().getCurrentUser();
            // With no user or an empty user name the text keeps its earlier value, which can be
            // the "not logged in" string from a previous bind.
            if ((user != null) && !TextUtils.isEmpty(user.getDouban_user_name())) {
                unloginText.setText(user.getDouban_user_name());
            }
        }


    }


    /**
     * Used for entries with empty titles; it has no bind step and no click handling.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface CategoryClickListener {
        /**
         * tag is "" for category rows and UI_LOGIN for the logged-in header.
         */
        void onItemClick(DouBanCategoryBean douBanCategoryBean, String tag);
    }
}
