/*
 * Runs the sign-in screen. It checks the account, password and verification code fields, posts a
 * JSON login request and, when the server returns a non-empty body, saves that body as the user
 * info and opens MainActivity. Getting a code takes two requests in a row: the account number is
 * posted first to fetch the bound phone, and the second request, carrying account and phone, is
 * sent only if that reply parses. A countdown deadline kept in preferences under one key links
 * that chain, a Timer-driven CountTask and the main-thread handler, so the locked resend button is
 * restored when the screen is left and reopened.
 */
package com.lanriro.leshan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.requests.LoginRequest;
import com.lanriro.leshan.entity.requests.VerifyRequest;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.entity.responses.VerifyResponse;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.Constants;
import com.lanriro.leshan.utils.CountTask;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.LoadingDialogManager;
import com.lanriro.leshan.utils.PrefUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.UmengUtils;
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.ClearEditText;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;

public class LoginActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "LoginActivity";

    /**
     * Preference key under Constants.CONFIG. Its long value is the wall-clock time in milliseconds
     * when the verification-code countdown ends. The default 0, read back when nothing was stored,
     * is always in the past, so it counts as expired.
     */
    private static final String KEY_LOGIN_VERIFY = "KeyLoginVerify";

    private ClearEditText mUserNameEditText;
    private ClearEditText mUserPasswordEditText;
    
    private LinearLayout mAnimation,mTranslateAnimation;
    private View mUserNameBottomLine, mPwdBottomLine,mVerifyBottomLine;
    private CheckBox mCheckBox;
    private Button mLoginBtn;
    private TextView back;

    private ClearEditText mVerifyCode;
    private TextView mGetVerify;
    private View mVerifyView;

    private Dialog mLoginDialog;
    private String mUserName;
    private String mUserPassword;
    private String mVerifyStr;

    private LoginResponse loginResponse;

    /**
     * Entry animation settings: the top block slides up from 80 pixels below its place over 1800
     * ms while the form fades in over 2500 ms.
     */
    private final float mStartAnimation = 0;
    private final long mTranslateAnimationTime = 1800;
    private final long mAnimationTime = 2500;
    private final static int ANIMATION_DISTANCE = 80;

    /**
     * Countdown timer that feeds mHandler. requestVerifyCode cancels and replaces it whenever a
     * new code is requested.
     */
    private Timer mTimer;
    private static final int TYPE_ACCOUNT_LE = 0;
    private static final int TYPE_ACCOUNT_OTHER = 1;
    
    private RadioGroup mAccountRadio;
    /**
     * Chooses which path login() takes. initView sets it to TYPE_ACCOUNT_OTHER before the user can
     * act, so the default value here is replaced at once.
     */
    private int mCurrentAccountType = TYPE_ACCOUNT_LE;

    /**
     * CountTask runs on the Timer's own thread, so it reports through this main-thread handler,
     * which alone may change the resend button's label and state.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // While counting, the button stays disabled and its label shows msg.arg1 through the
            // counting_text format string.
            case CountTask.HDL_COUNTING:
                mGetVerify.setEnabled(false);
                mGetVerify.setText(getString(R.string.counting_text, msg.arg1));
                break;
            // On finish the timer is stopped and the button restored. The message can come from
            // CountTask or be posted directly by onResume or onDestroy.
            case CountTask.HDL_FINISH:
                mTimer.cancel();
                mGetVerify.setEnabled(true);
                mGetVerify.setText(R.string.get_verification_code);
                Log.e("TAG", mGetVerify.getText().toString());
                break;
            default:

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        setListener();
        startAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the stored deadline has already passed, a finish message resets the button right away
        // instead of waiting for a tick. This includes the 0 default when no code was ever
        // requested. Example: deadline 10:00:30, resumed at 10:01:00, so the reset is sent.
        Message message=new Message();
        message.what=CountTask.HDL_FINISH;
        if (PrefUtils.getLongPreferences(this, Constants.CONFIG, KEY_LOGIN_VERIFY, 0) < System.currentTimeMillis())
            mHandler.sendMessage(message);
        // Starts view statistics for this screen; onPause pairs it with the matching finish call.
        UmengUtils.startViewStatistics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.finishViewStatistics(this);
    }

    private void initData() {
        
        // A countdown task is always scheduled with the stored deadline, so reopening the screen
        // mid-countdown shows the locked label again. With an expired deadline, onResume also
        // sends the finish message.
        mTimer = new Timer();
        mTimer.schedule(new CountTask(mHandler, PrefUtils.getLongPreferences(this,
              Constants.CONFIG, KEY_LOGIN_VERIFY, 0)), 0, CountTask.INTERVAL_TIME);
    }

    private void startAnimation() {
        // Only the vertical offset changes, from 80 pixels below the final position back to it.
        // setAnimation attaches each animation without starting it, so both play when their views
        // are first drawn after onCreate.
        TranslateAnimation translate = new TranslateAnimation(0, 0, ANIMATION_DISTANCE, 0);
        translate.setDuration(mTranslateAnimationTime);
        translate.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alphaAnim=new AlphaAnimation(0, 1);
        alphaAnim.setDuration(mAnimationTime);
        mAnimation.setAnimation(alphaAnim);
        mTranslateAnimation.setAnimation(translate);
    }

    private void initView() {
        back=(TextView)findViewById(R.id.btn_left);
        mCheckBox = (CheckBox) findViewById(R.id.login_is_show_pwd);
        mTranslateAnimation=(LinearLayout)findViewById(R.id.login_top_lay);
        mAnimation=(LinearLayout)findViewById(R.id.login_lay);
        mLoginBtn = (Button) findViewById(R.id.login_bt);
        mUserNameEditText = (ClearEditText) findViewById(R.id.user_name);
        mUserNameEditText.setHint(getString(R.string.account));
        // The account accepts digits only, at most 10. The password below is capped at 19
        // characters.
        mUserNameEditText.setMaxLength(10);
        mUserNameEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mUserPasswordEditText = (ClearEditText) findViewById(R.id.user_pwd);
        mUserPasswordEditText.setHint(getString(R.string.password));
        mUserPasswordEditText.setMaxLength(19);

        mVerifyCode = (ClearEditText) findViewById(R.id.verification_code_input);
        // The code is capped at 6 digits and checkVerify requires at least 4, so codes of 4 to 6
        // digits pass.
        mVerifyCode.setMaxLength(6);
        mVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifyCode.setHint(getString(R.string.verification_code));
        mGetVerify = (TextView) findViewById(R.id.get_verification_code_btn);
        mVerifyView = findViewById(R.id.verification_code_container);
        mAccountRadio=(RadioGroup)findViewById(R.id.selector_group);
        mAccountRadio.setVisibility(View.GONE);//隐藏账号类型选择
        RadioButton firstBtn=(RadioButton) findViewById(R.id.first_select);
        RadioButton secondBtn=(RadioButton) findViewById(R.id.second_select);
        firstBtn.setText(getString(R.string.account_le));
        secondBtn.setText(getString(R.string.account));
        mGetVerify.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        back.setOnClickListener(this);

        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget_pwd).setOnClickListener(this);

        findViewById(R.id.first_select).setOnClickListener(this);
        findViewById(R.id.second_select).setOnClickListener(this);
        // Gives the login button its disabled look before anything is typed. The shared text
        // listener keeps it current afterwards.
        enableBtn();
        
        selectAccount(TYPE_ACCOUNT_OTHER);//默认显示其他用户的登录界面
    }
    
    /**
     * Keeps the hidden radio group, the account hint and the code row in step with the chosen
     * type. INVISIBLE rather than GONE keeps the row's space, so the form does not shift. Any
     * other value is still stored and shows the code row, but checks no radio button.
     */
    private void selectAccount(int typeAccount) {
        mCurrentAccountType = typeAccount;
        mVerifyView.setVisibility(typeAccount == TYPE_ACCOUNT_LE ? View.INVISIBLE : View.VISIBLE);
        if (typeAccount == TYPE_ACCOUNT_LE) {
            mAccountRadio.check(R.id.first_select);
            mUserNameEditText.setHint(getString(R.string.account_le));
        } else if(typeAccount == TYPE_ACCOUNT_OTHER) {
            mAccountRadio.check(R.id.second_select);
            mUserNameEditText.setHint(getString(R.string.account));
        }
    }

    private void setListener() {

        // The checkbox state drives password visibility: checked shows plain text, unchecked masks
        // it.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showOrHiddenPwd(isChecked);
            }
        });

        // This listener and the two below follow one pattern: on gaining focus the clear button
        // appears only if the field already has text, and on losing focus it is hidden.
        mUserPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mUserPasswordEditText.getText()))
                        mUserPasswordEditText.getDeleteButton().setVisibility(View.VISIBLE);
                } else {
                    mUserPasswordEditText.getDeleteButton().setVisibility(View.INVISIBLE);
                }
            }
        });

        mUserNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mUserNameEditText.getText()))
                        mUserNameEditText.getDeleteButton().setVisibility(View.VISIBLE);
                } else {
                    mUserNameEditText.getDeleteButton().setVisibility(View.INVISIBLE);
                }
            }
        });

        mVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mVerifyCode.getText()))
                        mVerifyCode.getDeleteButton().setVisibility(View.VISIBLE);
                } else {
                    mVerifyCode.getDeleteButton().setVisibility(View.INVISIBLE);
                }
            }
        });

        // One listener is shared by all three fields, so any edit re-evaluates the login button.
        ClearEditText.OnInputTextChangedListener listener = new ClearEditText.OnInputTextChangedListener() {

            @Override
            public void onInputTextChanged(CharSequence charSequence) {
                enableBtn();
            }
        };
        mVerifyCode.setOnInputTextChangedListener(listener);
        mUserPasswordEditText.setOnInputTextChangedListener(listener);
        mUserNameEditText.setOnInputTextChangedListener(listener);

    }

    /**
     * The button is enabled only when both the account and the password hold text. Whitespace
     * counts here, so checkName and checkPwd, which trim, still turn down whitespace-only input on
     * click.
     */
    private void enableBtn() {
        boolean enable = !TextUtils.isEmpty(mUserPasswordEditText.getText())
              && !TextUtils.isEmpty(mUserNameEditText.getText());
        mLoginBtn.setEnabled(enable);
        mLoginBtn.setBackgroundResource(enable ? R.drawable.btn_common
              : R.drawable.btn_common_disable);
    }

    /**
     * After the transformation method is swapped, the cursor is put after the last character so
     * typing continues at the end of the text. Empty text is skipped.
     */
    public void showOrHiddenPwd(boolean isChecked) {

        mUserPasswordEditText.setOnShowPwdClick();
        if (isChecked) {
            mUserPasswordEditText.getInputEditText().setTransformationMethod(
                  HideReturnsTransformationMethod.getInstance());
        } else {
            mUserPasswordEditText.getInputEditText().setTransformationMethod(
                  PasswordTransformationMethod.getInstance());
        }
        String text = mUserPasswordEditText.getText();
        if (!TextUtils.isEmpty(text)) {
            mUserPasswordEditText.getInputEditText().setSelection(text.length());
        }
    }

    /**
     * First step of the code chain: posts the trimmed account number to LOGIN_MOBILE. On success
     * the reply is parsed into loginResponse before requestVerifyCode runs, and requestVerifyCode
     * sends nothing if that parse left loginResponse null.
     */
    private void requestMObile() {
        if (checkName()) {
            VerifyRequest request = new VerifyRequest();
            request.setUserno(mUserName);
            String str = null;
            try {
                str = JsonUtils.toString(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestUtils.post(this, Urls.LOGIN_MOBILE,
                  str, new BaseAsyncHttpHandler() {
                      @Override
                      protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                          getmoblie(response);
                          requestVerifyCode();
                      }

                      @Override
                      protected void onExtFailure(int statusCode, Header[] headers, String response,
                            Throwable error) {
                          Utility.showToast(LoginActivity.this, getString(R.string.get_verify_fail));
                      }
                  });
        }

    }

    /**
     * Keeps the parsed reply so requestVerifyCode can read the phone from it. On a parse error it
     * sets loginResponse to null, which blocks the second request, and shows the failure toast.
     */
    private void getmoblie(String response) {

        try {
            loginResponse = JsonUtils.parseJson(response, LoginResponse.class);
        } catch (Exception e) {
            loginResponse = null;
            Log.e("TAG", "" + e.getMessage());
            Utility.showToast(this, getString(R.string.get_verify_fail));
        }

    }

    /**
     * The countdown is stored and started before the request goes out, so the button stays locked
     * even if the request then fails. Example: if COUNTDOWN_TIME were 60000 and the time now is T,
     * then T+60000 is saved, and reopening the screen within that minute keeps the button locked.
     */
    private void requestVerifyCode() {
        if (checkName() && null != loginResponse) {
            long millisime = System.currentTimeMillis() + CountTask.COUNTDOWN_TIME;
            PrefUtils.setLongPreferences(this, Constants.CONFIG, KEY_LOGIN_VERIFY, millisime);
            mGetVerify.setEnabled(false);
            // The old timer is cancelled and a new one made because a cancelled java.util.Timer
            // throws on any further schedule call.
            mTimer.cancel();
            mTimer = new Timer();
            mTimer.schedule(new CountTask(mHandler, millisime), 0, CountTask.INTERVAL_TIME);
            VerifyRequest request = new VerifyRequest();
            request.setUserno(mUserName);
            if (null != loginResponse) {
                request.setPhoneno(loginResponse.getPhone());
            }
            String str = null;
            try {
                str = JsonUtils.toString(request);

            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestUtils.post(this, Urls.ARRAGE_CHECK_PHONE,
                  str, new BaseAsyncHttpHandler() {
                      @Override
                      protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                          getVerify(response);
                      }

                      @Override
                      protected void onExtFailure(int statusCode, Header[] headers, String response,
                            Throwable error) {
                          Utility.showToast(LoginActivity.this, getString(R.string.get_verify_fail));
                      }
                  });
        }

    }

    /**
     * Only an empty body is reported to the user. Otherwise the body is parsed as a
     * VerifyResponse, and a parse error is only printed.
     */
    private void getVerify(String response) {
        if (TextUtils.isEmpty(response)) {
            Utility.showToast(this, getString(R.string.get_verify_fail));
        } else {
            try {
                JsonUtils.parseJson(response, VerifyResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the trimmed account in mUserName as a side effect that every request builder reads,
     * so it must run before they build. Clearing the field on failure also removes whitespace-only
     * input.
     */
    private boolean checkName() {
        mUserName = mUserNameEditText.getText().trim();
        if (TextUtils.isEmpty(mUserName)) {
            Utility.showToast(this,getString(R.string.login_username_nut_null));
            mUserNameEditText.setText("");
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed code in mVerifyStr. It must be at least 4 characters: "123" is turned
     * down, "1234" passes.
     */
    private boolean checkVerify() {
        mVerifyStr = mVerifyCode.getText().trim();
        if (TextUtils.isEmpty(mVerifyStr) || mVerifyStr.length() < 4) {
            Utility.showToast(this,getString(R.string.invalid_verification_code));
            return false;
        }
        return true;
    }
    
    /**
     * Dispatches on mCurrentAccountType; a value other than the two constants does nothing.
     */
    private void login() {
        if (mCurrentAccountType == TYPE_ACCOUNT_LE) {
            loginLe();
        } else if (mCurrentAccountType == TYPE_ACCOUNT_OTHER) {
            loginOther();
        }
    }

    private void loginOther() {
        // The checks run left to right and stop at the first failure, so the user sees one toast
        // at a time. Each check fills the field this request reads (mUserName, mUserPassword,
        // mVerifyStr).
        if (checkName() && checkPwd() && checkVerify()) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserno(mUserName);
            loginRequest.setPwd(mUserPassword);
            loginRequest.setVercode(mVerifyStr);
            String requestParams = null;
            try {
                requestParams = JsonUtils.toString(loginRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If serialising the request fails, requestParams stays null and nothing is sent, with
            // no message shown.
            if (!TextUtils.isEmpty(requestParams)) {
                // The loading dialog is shown only once a request is really sent, and both
                // callbacks dismiss it.
                LoadingDialogManager.showLoadingDialog(this);
                RequestUtils.post(this, Urls.LOGIN, requestParams, new BaseAsyncHttpHandler() {
                    @Override
                    protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                        LoadingDialogManager.dismissLoading();
                        saveUserInfo(response);
                    }

                    @Override
                    protected void onExtFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        LoadingDialogManager.dismissLoading();
                        Utility.showToast(LoginActivity.this, getString(R.string.login_fail));
                    }
                });
            }
        }
    }

    /**
     * Stores the trimmed password in mUserPassword, so leading or trailing spaces are not sent.
     */
    private boolean checkPwd() {
        mUserPassword = mUserPasswordEditText.getText().trim();

        if (TextUtils.isEmpty(mUserPassword)) {
            Utility.showToast(this,getString(R.string.login_pwd_nut_null));
            return false;
        }
        return true;
    }

    /**
     * Same request as loginOther but without a verification code. It does nothing, with no
     * message, when Utility.isNetEnable reports no network.
     */
    private void loginLe() {
        if (Utility.isNetEnable(this)) {
            if (checkName() && checkPwd()) {
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUserno(mUserName);
                loginRequest.setPwd(mUserPassword);
                String requestParams = null;
                try {
                    requestParams = JsonUtils.toString(loginRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(requestParams)) {
                    LoadingDialogManager.showLoadingDialog(this);
                    RequestUtils.post(this, Urls.LOGIN, requestParams, new BaseAsyncHttpHandler() {
                        @Override
                        protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                            LoadingDialogManager.dismissLoading();
                            saveUserInfo(response);
                        }

                        @Override
                        protected void onExtFailure(int statusCode, Header[] headers, String response, Throwable error) {
                            LoadingDialogManager.dismissLoading();
                            Utility.showToast(LoginActivity.this, getString(R.string.login_fail));
                        }
                    });
                }
            }
        }
    }

    /**
     * The raw response string is handed to G.saveUserInfo. An empty body leaves the user on this
     * screen with no message. Finishing takes the login screen off the back stack, so Back from
     * MainActivity does not return here.
     */
    private void saveUserInfo(String response) {
        if (!TextUtils.isEmpty(response)) {
            G.saveUserInfo(LoginActivity.this, response);
            Intent intent=new Intent(LoginActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void dismissDialog() {
        if (!isFinishing() && null != mLoginDialog) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
    }

    /**
     * Pending tick and finish messages are dropped and the timer cancelled first. The single
     * finish message posted after that is handled later on the main thread and resets the button
     * label. The deadline stays in preferences, and that is what lets a later instance resume the
     * countdown.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeMessages(CountTask.HDL_FINISH);
        mHandler.removeMessages(CountTask.HDL_COUNTING);
        if (null != mTimer) {
            mTimer.cancel();
        }
        dismissDialog();
        Message message=new Message();
        message.what=CountTask.HDL_FINISH;
        mHandler.sendMessage(message);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read once for the register and reset cases, which prefill the phone number only when
        // Utility.isValidPhoneNumber accepts the text.
        String userName=mUserNameEditText.getText().trim();
        switch (v.getId()) {
        case R.id.get_verification_code_btn:
            requestMObile();
            break;
        case R.id.login_bt:
            login();
            break;
        case R.id.register:
            Intent intent_register=new Intent(this,RegisterActivity.class);
            if(Utility.isValidPhoneNumber(userName)){
                intent_register.putExtra(RegisterActivity.EXTRA_STR_PHONE_NUM, userName);
            }
            startActivity(intent_register);
            break;
        case R.id.forget_pwd:
            Intent intent_reset=new Intent(this,ResetActivity.class);
            if(Utility.isValidPhoneNumber(userName)){
                intent_reset.putExtra(ResetActivity.EXTRA_STR_PHONE_NUM, userName);
            }
            startActivity(intent_reset);
            break;
        case R.id.btn_left:
            onTitleLeftClick();
            break;

        case R.id.first_select:
            selectAccount(TYPE_ACCOUNT_LE);
            break;
        case R.id.second_select:
            selectAccount(TYPE_ACCOUNT_OTHER);
            break;
        default:
            break;
        }
    }

    /**
     * The title bar's left button acts like the system Back key.
     */
    protected void onTitleLeftClick() {
        onBackPressed();
    }

}
