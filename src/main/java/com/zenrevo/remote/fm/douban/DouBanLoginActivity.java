/*
 * Login screen that takes an account and a password, requests an access token, and on success
 * hands the returned user to DouBanSessionManager and closes. The login button is enabled only
 * while both fields are non-empty, and this is recomputed after every edit through the TextWatcher
 * callbacks. One click handler routes the four tappable views: login, leaving without logging in,
 * and two pages opened in NormalWebActivity. The network call runs on an io scheduler and its
 * result arrives on the main thread, where the loading dialog, toasts and finish() run.
 */
package com.zenrevo.remote.fm.douban;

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

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.BackTabActivity;
import com.zenrevo.remote2.base.dialog.LoadingDialog;
import com.zenrevo.remote.fm.NormalWebActivity;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote.fm.net.client.DoubanClients;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DouBanLoginActivity extends BackTabActivity implements TextWatcher, View.OnClickListener {
    private static final String TAG = DouBanLoginActivity.class.getSimpleName();
    private ImageButton loginButton;
    private TextView forgetPasswordText;
    private TextView unloginText;
    private TextView registerText;
    private EditText usernameInput;
    private EditText passwordInput;
    private LoadingDialog loadingDialog;

    /**
     * Passed unchanged to requestAccessToken together with the credentials; nothing else reads it.
     */
    private String passwordParamName = "password";

    private String doubanHomeUrl = "http://douban.fm";

    /**
     * Opened through openWebPage in NormalWebActivity, each with its own localized title.
     */
    private String resetPasswordUrl = "https://www.douban.com/accounts/resetpassword";
    private String registerUrl = "https://www.douban.com/accounts/register";

    @Override
    protected void onActionViewsBound(ImageView leftImage, TextView leftText, TextView titleView, ImageView rightImage, TextView rightText) {
        super.onActionViewsBound(leftImage, leftText, titleView, rightImage, rightText);
        titleView.setText(ResourceUtils.getString(R.string.login));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_douban);
        // bindListeners uses the fields that bindViews fills, so this order matters; reversed, the
        // listener calls would throw a NullPointerException.
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        unloginText.setOnClickListener(this);
        registerText.setOnClickListener(this);

        usernameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    private void bindViews() {
        loginButton = (ImageButton) findViewById(R.id.login_douban_login_btn);
        forgetPasswordText = (TextView) findViewById(R.id.login_douban_forget_tv);
        unloginText = (TextView) findViewById(R.id.login_douban_unlogin_tv);
        registerText = (TextView) findViewById(R.id.login_douban_new_user_tv);
        usernameInput = (EditText) findViewById(R.id.login_douban_username_et);
        passwordInput = (EditText) findViewById(R.id.login_douban_pwd_et);
        // Sets the initial enabled state here, because the text watchers fire only on later edits.
        updateLoginButtonState();
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through with no effect.
        switch (view.getId()) {
            case R.id.login_douban_forget_tv:
                openForgetPasswordPage();
                break;
            case R.id.login_douban_login_btn:
                doLogin();
                break;
            case R.id.login_douban_unlogin_tv:
                closeActivity();
                break;
            case R.id.login_douban_new_user_tv:
                openRegisterPage();
                break;
        }
    }

    private void openRegisterPage() {
        openWebPage(ResourceUtils.getString(R.string.register), registerUrl);
    }

    private void closeActivity() {
        finish();
    }

    private void openForgetPasswordPage() {
        openWebPage(ResourceUtils.getString(R.string.forget_pwd), resetPasswordUrl);
    }

    /**
     * NormalWebActivity has to read exactly these two extra keys to get the title and the address.
     */
    private void openWebPage(String webTitle, String webUrl) {
        Intent intent = new Intent(this, NormalWebActivity.class);
        intent.putExtra("DOUBAN_WEB_TITLE", webTitle);
        intent.putExtra("DOUBAN_WEB_URL", webUrl);
        startActivity(intent);
    }

    private void showLoadingDialog() {
        // Created on the first login attempt and reused afterwards, so repeated attempts show the
        // same dialog object.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void doLogin() {
        // Trimmed here but not in updateLoginButtonState: an account of only spaces enables the
        // button, yet this check then fails and the click does nothing.
        String account = usernameInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            showLoadingDialog();
            String appId = "YOUR_DOUBAN_API_KEY";
            String secret = "YOUR_DOUBAN_API_SECRET";
            // subscribeOn moves the request onto an io thread, and observeOn brings every callback
            // back to the main thread, which the dialog, the toast and finish() need.
            DoubanClients.getWwwService().requestAccessToken(appId, secret, doubanHomeUrl, passwordParamName, account, pwd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DouBanUser>() {
                @Override
                public void onNext(DouBanUser douBanUser) {
                    Log.i(TAG, "onNext:" + douBanUser.toString());
                    handleLogin(douBanUser);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "onError:" + e.toString());
                    // loadingDialog is non-null here because showLoadingDialog ran before the
                    // request started.
                    loadingDialog.dismiss();
                    ToastUtils.show(getString(R.string.login_failed));
                }

                public void handleLogin(DouBanUser douBanUser) {
                    // DouBanSessionManager.login returns without storing anything when the user id
                    // is empty; this method carries on in either case.
                    DouBanSessionManager.getInstance().login(douBanUser);
                    loadingDialog.dismiss();
                    ToastUtils.show(getString(R.string.login_success));

                    // Runs after the session holds the user, passing the new access token to
                    // DoubanPlaylistManager.syncAnonymousData.
                    DoubanPlaylistManager.syncAnonymousData(douBanUser.getAccess_token());

                    finish();
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence chars, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateLoginButtonState();
    }

    /**
     * Uses the raw, untrimmed text. For example, account "a" with an empty password leaves the
     * button disabled, and typing any password character enables it.
     */
    private void updateLoginButtonState() {
        String account = usernameInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            Log.d(TAG, "setEnabled(false)");
            loginButton.setEnabled(false);
        } else {
            Log.d(TAG, "setEnabled(false)");
            loginButton.setEnabled(true);
        }
    }
}
