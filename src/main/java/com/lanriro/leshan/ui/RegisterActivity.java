/*
 * Runs the sign-up screen: the user enters an account number, phone, password and a verification
 * code obtained from the server, then posts a registration request. Every field edit calls
 * enableBtn, which enables the register button only when all four fields are non-empty. The resend
 * countdown's end time is saved in preferences under KEY_REGISTER_VERIFY, so reopening the screen
 * resumes it. A Timer runs CountTask with that end time, and mHandler handles MSG_UPDATE_VIEW and
 * MSG_STOP by disabling the code button with a countdown label or by cancelling the timer and
 * re-enabling the button. When registration succeeds, the screen opens LoginActivity and closes
 * itself.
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
import com.lanriro.leshan.entity.requests.RegisterRequest;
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
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.ClearEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_REGISTER_VERIFY = "KeyRegisterVerify";
	private static final String TAG = RegisterActivity.class.getSimpleName();

	public static final String EXTRA_STR_PHONE_NUM = "ExtraPhoneNum";
	/**
	 * Message codes that mHandler switches on when updating the get-code button.
	 */
	private static final int MSG_UPDATE_VIEW = 0;
	private static final int MSG_STOP = 1;

	private String mPhoneNumStr;
	private String mPwdStr;
	private String mUserLeName;
	private String mUserVerify;

	private ClearEditText mUserLe;
	private ClearEditText mUserPhone;
	private ClearEditText mUserPwd;
	private ClearEditText mUserVerifyEdt;

	private Button mRegisterBtn;
	private TextView mGetVerify;

	private LoginResponse loginResponse;

	private ArrayList<View> mLines = new ArrayList<View>();
	private View mVerifyView;

	/**
	 * Replaced on every code request, because a cancelled java.util.Timer cannot schedule new
	 * tasks; MSG_STOP cancels the current one.
	 */
	private Timer mTimer;

	/**
	 * Created without a Looper on the thread that builds the activity, so Timer-thread messages
	 * are handled on the main thread, where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_VIEW:
				mGetVerify.setEnabled(false);
				// arg1 is inserted into the counting_text format string as the countdown number.
				mGetVerify.setText(getString(R.string.counting_text, msg.arg1));
				break;
			case MSG_STOP:
				mTimer.cancel();
				mGetVerify.setEnabled(true);
				mGetVerify.setText(R.string.get_verification_code);
				break;
			}
		};
	};

	/**
	 * Shared by all four fields, so any edit re-evaluates whether registration can be pressed.
	 */
	ClearEditText.OnInputTextChangedListener textChangedListener = new ClearEditText.OnInputTextChangedListener() {
		@Override
		public void onInputTextChanged(CharSequence charSequence) {
			enableBtn();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The timer starts with zero delay, but its messages are handled on the main thread only
		// after onCreate returns, by which time initView has assigned mGetVerify.
		initData();
		initView();
	}

	private void initData() {
		mPhoneNumStr = getIntent().getStringExtra(EXTRA_STR_PHONE_NUM);
		mTimer = new Timer();
		// Reads 0L when no code has been requested before.
		mTimer.schedule(
				new CountTask(mHandler, PrefUtils.getLongPreferences(this,
						Constants.CONFIG, KEY_REGISTER_VERIFY, 0L)), 0, CountTask.INTERVAL_TIME);
	}

	private void initView() {
		this.setTitleText(getString(R.string.register));

		mUserLe = (ClearEditText) this.findViewById(R.id.user_le);
		mUserLe.setInputType(InputType.TYPE_CLASS_NUMBER); // 设置输入类型为数字
		mUserLe.setMaxLength(10); // 设置最大输入字符为10
		mUserPhone = (ClearEditText) this.findViewById(R.id.user_phone);
		mUserPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The phone field accepts up to 11 digits, the password up to 19 characters and the code
		// up to 6 digits.
		mUserPhone.setMaxLength(11);
		mUserPwd = (ClearEditText) this.findViewById(R.id.user_pwd);
		mUserPwd.setMaxLength(19);
		mUserVerifyEdt = (ClearEditText) this.findViewById(R.id.user_verify);
		mUserVerifyEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
		mUserVerifyEdt.setMaxLength(6);

		mUserLe.setHint(getString(R.string.account_le));
		mUserPwd.setHint(getString(R.string.password));
		mUserPhone.setHint(getString(R.string.phone));
		mUserVerifyEdt.setHint(getString(R.string.verification_code));
		mUserLe.setOnInputTextChangedListener(textChangedListener);
		mUserPhone.setOnInputTextChangedListener(textChangedListener);
		mUserPwd.setOnInputTextChangedListener(textChangedListener);
		mUserVerifyEdt.setOnInputTextChangedListener(textChangedListener);

		// Pre-fills the phone number passed by the launching screen.
		if (!TextUtils.isEmpty(mPhoneNumStr)) {
			mUserPhone.setText(mPhoneNumStr);
		}

		mRegisterBtn = (Button) this.findViewById(R.id.register_btn);

		mGetVerify = (TextView) this.findViewById(R.id.get_verification_code_btn);

		mGetVerify.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}

	// 当所有EditText都非空时,才能点击注册按钮
	private void enableBtn() {
		boolean isEnable = !TextUtils.isEmpty(mUserPhone.getText())
				&& !TextUtils.isEmpty(mUserLe.getText())
				&& !TextUtils.isEmpty(mUserPwd.getText())
				&& !TextUtils.isEmpty(mUserVerifyEdt.getText());
		mRegisterBtn.setEnabled(isEnable);
		mRegisterBtn
				.setBackgroundResource(isEnable ? R.drawable.btn_common
						: R.drawable.btn_common_disable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.get_verification_code_btn:
			// 向服务器发送请求,服务器返回动态验证码
			requestVerifyCode();
			break;

		case R.id.register_btn:
			// Recomputes the button state from the current field contents before the registration
			// checks run.
			this.enableBtn();
			Log.e("TAG", "register");
			// 进行注册
			register();
			break;

		default:
			break;
		}
	}

	private void requestVerifyCode() {
		// Only the account number must be filled; the phone number is not validated before asking
		// for a code.
		if (!checkLe()) {
			return;
		}

		// 记录倒计时结束时间,倒计时结束前不能再次请求
		long endTime = System.currentTimeMillis() + CountTask.COUNTDOWN_TIME;
		// Saves the end time so that a restart of this activity continues the same countdown
		// instead of allowing an immediate resend.
		PrefUtils.setLongPreferences(this, Constants.CONFIG, KEY_REGISTER_VERIFY,
				endTime);
		mGetVerify.setEnabled(false);
		// Stops the countdown from onCreate, or from an earlier request, before starting one for
		// the new end time.
		mTimer.cancel();
		mTimer = new Timer();
		mTimer.schedule(new CountTask(mHandler, endTime), 0, CountTask.INTERVAL_TIME);

		VerifyRequest verifyRequest = new VerifyRequest();
		verifyRequest.setUserno(mUserLe.getText().trim());
		verifyRequest.setPhoneno(mUserPhone.getText().trim());

		String json = null;
		try {
			json = JsonUtils.toString(verifyRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The countdown is already running, so even a failed request blocks a resend until it
		// ends.
		RequestUtils.post(this, Urls.ARRAGE_CHECK_PHONE, json, new BaseAsyncHttpHandler() {
			@Override
			protected void onExtSuccess(int statusCode, Header[] headers,
					String response) {
				getVerify(response);
			}

			@Override
			protected void onExtFailure(int statusCode, Header[] headers,
					String response, Throwable throwable) {
				Utility.showToast(RegisterActivity.this,
						getString(R.string.get_verify_fail));
			}
		});

	}

	/**
	 * An empty body is reported with the same failure toast as a network error; otherwise the body
	 * is parsed into VerifyResponse.
	 */
	private void getVerify(String response) {
		if (TextUtils.isEmpty(response)) {
			Utility.showToast(this, getString(R.string.get_verify_fail));
		} else {
			VerifyResponse verifyResponse = null;
			try {
				verifyResponse = JsonUtils.parseJson(response,
						VerifyResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void register() {
		Log.e("TAG", "register");
		// 校验用户输入的内容
		if (!checkPhoneNum() || !checkPwd() || !checkLe() || !checkVerify()) {
			return;
		}

		// 准备请求数据
		final RegisterRequest registerRequest = new RegisterRequest();
		registerRequest.setPhoneNo(mUserPhone.getText().trim());
		registerRequest.setPwd(mUserPwd.getText().trim());
		registerRequest.setUserno(mUserLe.getText().trim());
		registerRequest.setVercode(mUserVerifyEdt.getText().trim());

		// The loading dialog is dismissed in both the success and failure callbacks.
		LoadingDialogManager.showLoadingDialog(this);
		String json = null;
		try {
			json = JsonUtils.toString(registerRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 进行注册
		RequestUtils.post(this, Urls.ARRAGE_REGISTER, json,
				new BaseAsyncHttpHandler() {
					@Override
					protected void onExtSuccess(int statusCode,
							Header[] headers, String response) {
						LoadingDialogManager.dismissLoading();
						autoLogin();
					}

					@Override
					protected void onExtFailure(int statusCode,
							Header[] headers, String response,
							Throwable throwable) {
						LoadingDialogManager.dismissLoading();
						Utility.showToast(RegisterActivity.this,
								getString(R.string.register_fail));
					}
				});
	}

	/**
	 * Sends no login request itself: it shows the success toast, starts LoginActivity and closes
	 * this screen.
	 */
	private void autoLogin() {
		Utility.showToast(this, getString(R.string.register_success));
		this.startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	// 验证验证码合法性
	private boolean checkVerify() {
		mUserVerify = mUserVerifyEdt.getText().trim();
		// Together with the field's limit of 6, this accepts codes of 4 to 6 characters after
		// trimming.
		if (TextUtils.isEmpty(mUserVerify) || mUserVerify.length() < 4) {
			Utility.showToast(this, getString(R.string.invalid_verification_code));
			return false;
		}
		return true;
	}

	// 非空效验乐号
	private boolean checkLe() {
		// The account number is taken untrimmed, unlike the other fields.
		mUserLeName = mUserLe.getText();
		if (TextUtils.isEmpty(mUserLeName)) {
			Utility.showToast(this, getString(R.string.input_le_num));
			return false;
		}
		return true;
	}

	// 效验密码
	private boolean checkPwd() {
		mPwdStr = mUserPwd.getText().trim();
		if (TextUtils.isEmpty(mPwdStr)) {
			Utility.showToast(this, getString(R.string.login_pwd_nut_null));
			return false;
		} else if (mPwdStr.length() == 0) {
			Utility.showToast(this, getString(R.string.login_pwd_nut_null));
			mUserPwd.setText("");
			return false;
		}
		return true;
	}

	// 效验手机号码
	private boolean checkPhoneNum() {
		mPhoneNumStr = mUserPhone.getText().trim();
		// The phone number is trimmed and stored in mPhoneNumStr before Utility.isValidPhoneNumber
		// checks it.
		if (!Utility.isValidPhoneNumber(mPhoneNumStr)) {
			Utility.showToast(this, R.string.invalid_phone_number);
			return false;
		}
		return true;
	}

	@Override
	public void finish() {
		// Calls Utility.showSoftInput with false for mContent before every close, including the
		// one after a successful registration.
		Utility.showSoftInput(this, mContent, false);
		super.finish();
	}

}
