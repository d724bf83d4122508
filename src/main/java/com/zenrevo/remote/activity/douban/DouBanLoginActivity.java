/*
 * A DouBan login screen: the user types a name and password, and the login button is enabled only
 * while both fields hold text. Pressing it sends a password login request on an IO thread and
 * handles the reply on the main thread. On success the returned user is saved through UserManager,
 * its access token is handed to DouBanHelper, and the screen closes. On error a failure toast is
 * shown and the screen stays open. The other links open the register or password-reset page in
 * NormalWebActivity, or simply close the screen.
 */
package com.zenrevo.remote.activity.douban;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.NormalWebActivity;
import com.zenrevo.remote.activity.base.BaseActivity;
import com.zenrevo.remote.api.ApiManager;
import com.zenrevo.remote.common.DouBanHelper;
import com.zenrevo.remote.dialog.LoadingDialog;
import com.zenrevo.remote.manager.UserManager;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote.util.ResourceUtil;
import com.zenrevo.remote.widget.CustomToast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the click listener for all four clickable views and the text watcher for
 * both input fields, so every input event is routed back into this one instance.
 */
public class DouBanLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private static final String TAG = DouBanLoginActivity.class.getSimpleName();
    private ImageButton loginButton;
    private TextView forgetPwdTv;
    private TextView unloginTv;
    private TextView registerTv;
    private EditText usernameEt;
    private EditText passwordEt;
    private LoadingDialog loadingDialog;
    /**
     * Sent unchanged to loginWithPassword together with siteUrl, so every login request carries
     * the same fixed values for these arguments.
     */
    private String passwordParam = "password";
    private String siteUrl = "http://douban.fm";
    /**
     * This URL and registerUrl are only used through openWebPage and are shown in
     * NormalWebActivity, not in this screen.
     */
    private String resetPwdUrl = "https://www.douban.com/accounts/resetpassword";
    private String registerUrl = "https://www.douban.com/accounts/register";



    @Override
    protected void initTitleBar(ImageView leftBtn, TextView leftTv, TextView titleTv, ImageView rightBtn, TextView rightTv) {
        super.initTitleBar(leftBtn, leftTv, titleTv, rightBtn, rightTv);
        titleTv.setText(ResourceUtil.getString(R.string.login));
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        // setContentView must run before bindViews, because findViewById only finds views in the
        // inflated layout; bindViews must run before bindListeners so the fields it fills are
        // non-null.
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_login_douban);
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        unloginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        usernameEt.addTextChangedListener(this);
        passwordEt.addTextChangedListener(this);
    }

    private void bindViews() {
        loginButton = (ImageButton) findViewById(R.id.login_douban_login_btn);
        forgetPwdTv = (TextView) findViewById(R.id.login_douban_forget_tv);
        unloginTv = (TextView) findViewById(R.id.login_douban_unlogin_tv);
        registerTv = (TextView) findViewById(R.id.login_douban_new_user_tv);
        usernameEt = (EditText) findViewById(R.id.login_douban_username_et);
        passwordEt = (EditText) findViewById(R.id.login_douban_pwd_et);
        // Sets the button state once at startup, so with both fields empty the button begins
        // disabled. Later changes come through afterTextChanged.
        updateLoginButtonState();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id not listed here falls to default and does
        // nothing.
        switch (v.getId()){
            case R.id.login_douban_login_btn:
                login();
                break;

            case R.id.login_douban_unlogin_tv:
                closePage();
                break;
            case R.id.login_douban_new_user_tv:
                openRegisterPage();
                break;
            case R.id.login_douban_forget_tv:
                openForgetPwdPage();
                break;
            default:
                break;
        }
    }

    private void openRegisterPage() {
        openWebPage(ResourceUtil.getString(R.string.register),registerUrl);
    }

    private void closePage() {
        finish();
    }

    private void openForgetPwdPage() {
        openWebPage(ResourceUtil.getString(R.string.forget_pwd),resetPwdUrl);
    }

    /**
     * The title and URL travel as intent extras under these two keys, so a page opened here
     * depends on the receiving activity reading the same keys.
     */
    private void openWebPage(String title, String url) {
        Intent page = new Intent(this, NormalWebActivity.class);
        page.putExtra("DOUBAN_WEB_TITLE",title);
        page.putExtra("DOUBAN_WEB_URL",url);
        startActivity(page);
    }

    private void showLoadingDialog() {
        // The dialog is created on first use and then reused on later logins. Both result
        // callbacks dismiss this same instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void login() {
        showLoadingDialog();

        // The input is trimmed here, but updateLoginButtonState checks the untrimmed text. For
        // example, a username of three spaces enables the button, yet it becomes "" here, so no
        // request is sent.
        String userName = usernameEt.getText().toString().trim();
        String userPwd = passwordEt.getText().toString().trim();
        if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(userPwd)) {
            // Password login: fetch the user's token on an IO thread, handle the result on the main thread
            ApiManager.DouBanApi.getService().loginWithPassword("YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_API_SECRET", siteUrl, passwordParam, userName, userPwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DouBanUser>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // After an error the dialog is dismissed and a toast is shown, but the
                    // activity is not finished, so the user can correct the input and press login
                    // again.
                    Log.i(TAG,"onError:"+e.toString());
                    loadingDialog.dismiss();
                    CustomToast.makeText(getApplication(),ResourceUtil.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(DouBanUser douBanUser) {
                  handleLoginSuccess(douBanUser);
                }

                // Order of work on success: store the user, dismiss the dialog, show the toast,
                // set the access token, then close the screen. The toast uses the application
                // context because this activity finishes right after showing it.
                public void handleLoginSuccess(DouBanUser douBanUser) {
                    Log.i(TAG,"onNext:"+douBanUser.toString());
                    UserManager.getInstance().saveUser(douBanUser);
                    loadingDialog.dismiss();
                    CustomToast.makeText(getApplication(),ResourceUtil.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    DouBanHelper.setAccessToken(douBanUser.getAccess_token());
                    // The qualified this is needed because this code runs inside the anonymous
                    // Subscriber, where a bare this refers to the subscriber.
                    DouBanLoginActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so a change in either one re-checks both values.
        updateLoginButtonState();
    }

    private void updateLoginButtonState() {
        String user = usernameEt.getText().toString();
        String pass = passwordEt.getText().toString();
        // The button is enabled only when both raw texts are non-empty; whitespace counts as text
        // here.
        if(TextUtils.isEmpty(user)||TextUtils.isEmpty(pass)){
            Log.d(TAG,"setEnabled(false)");
            loginButton.setEnabled(false);
        }else{
            Log.d(TAG,"setEnabled(false)");
            loginButton.setEnabled(true);
        }
    }
}
