/*
 * Runs the password-reset screen: the user enters an account number, asks for a verification code,
 * then submits that code with a new password. Asking for a code is a chain of two posts. The first
 * looks up the account and fills loginResponse; only if that parse succeeded does the second
 * request the code for the phone number it returned. A Timer drives a countdown through mHandler
 * that keeps the get-code button disabled, and the countdown time is saved in preferences so
 * reopening the screen resumes it. A successful reset opens the login screen and closes this one.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.requests.ResetPwd;
import com.lanriro.leshan.entity.requests.VerifyRequest;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.entity.responses.VerifyResponse;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.Constants;
import com.lanriro.leshan.utils.CountTask;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.LoadingDialogManager;
import com.lanriro.leshan.utils.PrefUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.UmengUtils;
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.ClearEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;

public class ResetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra with a phone number used to prefill the account field; when absent or empty the
     * field stays blank.
     */
    public static final String EXTRA_STR_PHONE_NUM = "ExtraPhoneNum";
    private static final String TAG = "ResetActivity";
    /**
     * 找回密码，请求验证码后的时间
     */
    private static final String KEY_RESET_VERIFY = "ResetPwdVerify";
    /**
     * 手机号码
     */
    private ClearEditText mPhoneNum;
    /**
     * 验证码
     */
    private ClearEditText mVerifyCode;

    /**
     * 密码
     */
    private ClearEditText mUserPwd;
    /**
     * 获取验证码
     */
    private TextView mGetVerify;
    /**
     * 按钮
     */
    private Button mRegisterBtn;
    private String mPhoneNumStr;
    private String mPwdStr;
    private String mVerifyStr;
    /**
     * 个人信息
     */
    private LoginResponse loginResponse;
    /**
     * Replaced rather than reused whenever the countdown restarts, since a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer mTimer;
    /**
     * 横线
     */
    private View mUserNameBottomLine;
    private ArrayList<View> mLines = new ArrayList<View>();
    private View mVerifyBottomLine;
    private View mResetLine;
    /**
     * 计时
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CountTask.HDL_COUNTING:
                    mGetVerify.setEnabled(false);
                    mGetVerify.setText(getString(R.string.counting_text, msg.arg1));
                    break;
                case CountTask.HDL_FINISH:
                    mTimer.cancel();
                    mGetVerify.setEnabled(true);
                    mGetVerify.setText(R.string.get_verification_code);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        // initData must come first so mPhoneNumStr is set before initView copies it into the
        // account field.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startViewStatistics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.finishViewStatistics(this);
    }

    private void initData() {
        mPhoneNumStr = getIntent().getStringExtra(EXTRA_STR_PHONE_NUM);
        Log.e("TAG", "mPhoneNumStr: " + mPhoneNumStr);
        mTimer = new Timer();
        // Defaults to 0 when no code was ever requested; the value goes to CountTask, scheduled
        // with no delay and repeated every INTERVAL_TIME.
        long resetVerifyTime = PrefUtils.getLongPreferences(this, Constants.CONFIG, KEY_RESET_VERIFY, 0);
        mTimer.schedule(new CountTask(mHandler, resetVerifyTime), 0, CountTask.INTERVAL_TIME);
    }

    private void initView() {
        setTitleText("找回密码");
        mPhoneNum = (ClearEditText) findViewById(R.id.user_name);
        // The account field takes digits only, up to 11; the code field takes up to 6 digits; the
        // password takes up to 19 characters.
        mPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneNum.setMaxLength(11);
        mVerifyCode = (ClearEditText) findViewById(R.id.verification_code_input);
        mVerifyCode.setMaxLength(6);
        mVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifyCode.setHint(getString(R.string.verification_code));

        mUserPwd = (ClearEditText) findViewById(R.id.user_pwd);
        mUserPwd.setMaxLength(19);
        mUserPwd.setHint(getString(R.string.password));


        mGetVerify = (TextView) findViewById(R.id.get_verification_code_btn);
        mGetVerify.setOnClickListener(this);
        mPhoneNum.setHint(getString(R.string.phone_num));
        if (!TextUtils.isEmpty(mPhoneNumStr)) {
            mPhoneNum.setText(mPhoneNumStr);

        }
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);
        setListener();
        // Sets the submit button's starting state, which matters when the account field was
        // prefilled from the intent.
        enableBtn();
    }

    private void setListener() {

        // Each of the three focus listeners shows its field's delete button only while the field
        // is focused and non-empty, and hides it on focus loss.
        mVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String verify = mVerifyCode.getText();
                    if (!TextUtils.isEmpty(verify)) {
                        mVerifyCode.getDeleteButton().setVisibility(View.VISIBLE);
                    }
                } else {
                    mVerifyCode.getDeleteButton().setVisibility(View.INVISIBLE);
                }
            }
        });

        mPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String userName = mPhoneNum.getText();
                    if (!TextUtils.isEmpty(userName)) {
                        mPhoneNum.getDeleteButton().setVisibility(View.VISIBLE);
                    }
                } else {
                    mPhoneNum.getDeleteButton().setVisibility(View.INVISIBLE);
                }
            }
        });

        mUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String userName = mUserPwd.getText();
                    if (!TextUtils.isEmpty(userName)) {
                        mUserPwd.getDeleteButton().setVisibility(View.VISIBLE);
                    }
                } else {
                    mUserPwd.getDeleteButton().setVisibility(View.INVISIBLE);

                }
            }
        });

        // Only the account and code fields re-evaluate the submit button; the password has no text
        // listener and is checked only by checkPwd on submit.
        ClearEditText.OnInputTextChangedListener textChangedListener = new ClearEditText.OnInputTextChangedListener() {
            @Override
            public void onInputTextChanged(CharSequence charSequence) {
                enableBtn();
            }
        };
        mPhoneNum.setOnInputTextChangedListener(textChangedListener);
        mVerifyCode.setOnInputTextChangedListener(textChangedListener);

    }

    /*
     * 设置按钮enable状态
     */
    private void enableBtn() {
        // The background is switched together with the enabled flag so the look matches; e.g.
        // account filled but code blank gives a disabled button with the disabled background.
        boolean enable = !TextUtils.isEmpty(mPhoneNum.getText())
                && !TextUtils.isEmpty(mVerifyCode.getText());
        mRegisterBtn.setEnabled(enable);

        mRegisterBtn
                .setBackgroundResource(enable ? R.drawable.btn_common : R.drawable.btn_common_disable);
    }

    /**
     * 查询账号信息，成功后获取验证码
     */
    private void requestMObile() {
        // Step one of getting a code: look up the account by the trimmed number; a blank number
        // stops here with a toast.
        if (checkPhoneNum()) {
            VerifyRequest request = new VerifyRequest();
            request.setUserno(mPhoneNum.getText().trim());

            String data = null;
            try {
                data = JsonUtils.toString(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestUtils.post(this, Urls.LOGIN_MOBILE, data,
                    new BaseAsyncHttpHandler() {

                @Override
                protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                    // The lookup is parsed before requestVerifyCode runs, because that call reads
                    // the phone number from loginResponse.
                    getmoblie(response);
                    requestVerifyCode();
                }

                @Override
                protected void onExtFailure(int statusCode, Header[] headers, String response,
                                            Throwable e) {
                    Utility.showToast(ResetActivity.this, getString(R.string.get_verify_fail));
                }
            });
        }
    }

    /**
     * 解析个人信息
     */
    private void getmoblie(String response) {
        try {
            loginResponse = JsonUtils.parseJson(response,
                    LoginResponse.class);
        } catch (Exception e) {
            loginResponse = null;
            Log.e("TAG", "" + e.getMessage());
            Utility.showToast(this, getString(R.string.get_verify_fail));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_btn:
                requestMObile();
                break;
            case R.id.register_btn:
                reset();
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // checkPhoneNum runs again because the field may have changed while the lookup was in
        // flight; a null loginResponse means no request is sent and no countdown starts.
        if (checkPhoneNum() && null != loginResponse) {
            // Current time plus COUNTDOWN_TIME, saved before the request so a later initData
            // resumes the same countdown.
            long startTime = System.currentTimeMillis()
                    + CountTask.COUNTDOWN_TIME;
            PrefUtils.setLongPreferences(this, Constants.CONFIG,
                    KEY_RESET_VERIFY, startTime);
            //计时
            mGetVerify.setEnabled(false);
            // The old timer is cancelled before being replaced, or two tasks would post to
            // mHandler at once; a cancelled Timer cannot take new tasks, hence the new one.
            mTimer.cancel();
            mTimer = new Timer();
            mTimer.schedule(new CountTask(mHandler, startTime), 0, CountTask.INTERVAL_TIME);

            VerifyRequest request = new VerifyRequest();

            request.setUserno(mPhoneNum.getText().trim());

            // The code request carries both the typed account and the phone number returned by the
            // lookup.
            request.setPhoneno(loginResponse.getPhone());

            String data = null;
            try {
                data = JsonUtils.toString(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestUtils.post(this, Urls.ARRAGE_CHECK_PHONE, data,
                    new BaseAsyncHttpHandler() {

                @Override
                protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                    getVerify(response);
                }

                @Override
                protected void onExtFailure(int statusCode, Header[] headers, String response,
                                            Throwable e) {
                    Utility.showToast(ResetActivity.this, getString(R.string.get_verify_fail));
                }
            });
        }
    }


    /*
     * 获取服务器验证码
     */
    private void getVerify(String response) {
        // Only an empty body is reported to the user; a non-empty body is parsed without keeping
        // the result, and parse errors are only printed.
        if (TextUtils.isEmpty(response)) {
            Utility.showToast(this, getString(R.string.get_verify_fail));
        } else {
            try {
                JsonUtils.parseJson(response,
                        VerifyResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重置密码
     */
    private void reset() {
        // The checks short-circuit in this order, so at most one toast appears for the first
        // failing field.
        if (checkPhoneNum() && checkVerify() && checkPwd()) {
            ResetPwd request = new ResetPwd();
            request.setUserId(mPhoneNum.getText().trim());
            request.setVercode(mVerifyCode.getText().trim());
            request.setNewPwd(mUserPwd.getText().trim());
            String data = null;
            try {
                data = JsonUtils.toString(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If serialization failed, data stays null and neither the loading dialog nor the
            // request happens.
            if (data != null) {
                LoadingDialogManager.showLoadingDialog(this);
                RequestUtils.post(this, Urls.ARRAGE_RESET_PWD, data,
                        new BaseAsyncHttpHandler() {

                    @Override
                    protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                        // The dialog is dismissed on both outcomes so it never outlives the
                        // request.
                        LoadingDialogManager.dismissLoading();
                        resetSuccess();
                    }

                    @Override
                    protected void onExtFailure(int statusCode, Header[] headers, String response,
                                                Throwable e) {
                        LoadingDialogManager.dismissLoading();
                        Utility.showToast(ResetActivity.this, getString(R.string.reset_fail));
                    }
                });
            }
        }
    }

    /*
     * 设置成功
     */
    private void resetSuccess() {
        // Opens the login screen and then calls finish, which also stops the countdown.
        Utility.showToast(this, getString(R.string.modify_success));
        Intent dashboardIntent = new Intent(this, LoginActivity.class);
        startActivity(dashboardIntent);
        finish();
    }

    /*
     * 检验密码
     */
    private boolean checkPwd() {
        // The trimmed value is kept in mPwdStr; input of only spaces trims to empty and is
        // rejected.
        mPwdStr = mUserPwd.getText().trim();
        if (TextUtils.isEmpty(mPwdStr)) {
            Utility.showToast(this, getString(R.string.login_pwd_nut_null));
            return false;
        }
        if (mPwdStr.length() == 0) {
            Utility.showToast(this, getString(R.string.login_pwd_nut_null));
            mUserPwd.setText("");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检验验证码
     */

    private boolean checkVerify() {
        // The field holds at most 6 digits, so this accepts exactly six; e.g. 12345 is rejected
        // with the invalid-code toast.
        mVerifyStr = mVerifyCode.getText().trim();
        if (TextUtils.isEmpty(mVerifyStr) || mVerifyStr.length() < 6) {
            Utility.showToast(ResetActivity.this,
                    getString(R.string.invalid_verification_code));
            return false;
        }
        return true;

    }

    /*
    *检验手机号码是否输入正常
     */
    private boolean checkPhoneNum() {
        // Also refreshes mPhoneNumStr; input of only spaces trims to empty, is rejected, and the
        // field is cleared.
        mPhoneNumStr = mPhoneNum.getText().trim();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            Utility.showToast(this, "请填写正确的乐电通账号");
            mPhoneNum.setText("");
            return false;
        }
        return true;
    }


    @Override
    public void finish() {
        // Hides the keyboard, drops pending countdown messages and stops the timer so nothing
        // touches the button after the screen closes; the saved countdown time in preferences is
        // kept.
        Utility.showSoftInput(this, mContent, false);
        mHandler.removeMessages(CountTask.HDL_FINISH);
        mHandler.removeMessages(CountTask.HDL_COUNTING);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.finish();
    }
}
