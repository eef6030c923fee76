/*
 * Lets a logged-in user change their password. initView binds the two password fields and the
 * button, and initData takes the user id from the stored login info. Each text change in either
 * field re-runs enableBtn. A click runs the check chain, serializes a ModifyPwd request to JSON
 * and posts it, with a loading dialog that both callbacks dismiss. On success the user gets a
 * toast, LoginActivity is started and this screen finishes.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.requests.ModifyPwd;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.LoadingDialogManager;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.ClearEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ResetActivity";

	private ArrayList<View> mLines = new ArrayList<>();

	private ClearEditText 	mOldPwd;
	private ClearEditText 	mNewPwd;
	private Button 			mModifyBtn;

	/**
	 * Filled from the stored login info's LdId in initData and sent as the request's user id; it
	 * stays null when G.getUserInfo returns null.
	 */
	private String mPhoneNumStr;
	/**
	 * Written as a side effect by checkOldPwd (and mNewPwdStr by checkNewPwd) as trimmed field
	 * text, so reset must run the checks before building the request.
	 */
	private String mOldPwdStr;
	private String mNewPwdStr;

	public static final String EXTRA_STR_PHONE_NUM = "ExtraPhoneNum";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		// initView must run first because initData calls requestFocus on mOldPwd, which is only
		// bound there.
		initView();
		initData();
	}

	private void initView() {
		setTitleText(getString(R.string.reset_pwd));

		mOldPwd = (ClearEditText) findViewById(R.id.user_old_pwd);
		// Both fields accept at most 19 characters.
		mOldPwd.setMaxLength(19);
		mOldPwd.setHint(getString(R.string.old_pwd));

		mNewPwd = (ClearEditText) findViewById(R.id.user_new_pwd);
		mNewPwd.setMaxLength(19);
		mNewPwd.setHint(getString(R.string.new_pwd));

		mModifyBtn = (Button) findViewById(R.id.register_btn);
		mModifyBtn.setOnClickListener(this);

		setListener();
		// Called once here so the button starts with the right enabled state and background before
		// any text is typed.
		enableBtn();
	}

	private void initData() {
		LoginResponse userInfo = G.getUserInfo(this);
		if (userInfo != null) {
			mPhoneNumStr = userInfo.getLdId();
			if (TextUtils.isEmpty(mPhoneNumStr)) {
				mPhoneNumStr = userInfo.getLdId();
			}
		}

		// Focus goes to the old-password field only when a user id was found.
		if (!TextUtils.isEmpty(mPhoneNumStr)) {
			mOldPwd.requestFocus();
		}
	}

	private void setListener() {
		// When focus leaves the old-password field its delete button is hidden; unlike the
		// new-password field below, nothing here shows it again on focus.
		mOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mOldPwd.getDeleteButton().setVisibility(View.INVISIBLE);
				}
			}
		});

		mNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String userName = mNewPwd.getText();
					if (!TextUtils.isEmpty(userName)) {
						mNewPwd.getDeleteButton().setVisibility(View.VISIBLE);
					}
				} else {
					mNewPwd.getDeleteButton().setVisibility(View.INVISIBLE);
				}
			}
		});

		// One listener is shared by both fields, so an edit in either one recomputes the button
		// state from both texts.
		ClearEditText.OnInputTextChangedListener listener = new ClearEditText.OnInputTextChangedListener() {
			@Override
			public void onInputTextChanged(CharSequence changedText) {
				enableBtn();
			}
		};

		mOldPwd.setOnInputTextChangedListener(listener);
		mNewPwd.setOnInputTextChangedListener(listener);
	}

	/**
	 * Enables the button only when both untrimmed texts are non-empty, and swaps the background to
	 * match. A new password of "  " still enables it, but checkNewPwd then trims it to "" and
	 * shows a toast.
	 */
	private void enableBtn() {
		boolean enable = (!TextUtils.isEmpty(mOldPwd.getText())
				&& !TextUtils.isEmpty(mNewPwd.getText()));
		mModifyBtn.setEnabled(enable);
		mModifyBtn.setBackgroundResource(
				enable ? R.drawable.btn_common : R.drawable.btn_common_disable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_btn:
				reset();
				break;
			default:
				break;
		}
	}

	private void reset() {
		// The checks short-circuit in this order, so only the first failing one shows its toast.
		// If the new password is empty, checkOldPwd does not run and mOldPwdStr keeps its earlier
		// value.
		if (checkPhoneNum() && checkNewPwd() && checkOldPwd()) {
			ModifyPwd request = new ModifyPwd();
			request.setUserId(mPhoneNumStr);
			request.setOldPwd(mOldPwdStr);
			request.setNewPwd(mNewPwdStr);

			String jsonStr = null;
			try {
				jsonStr = JsonUtils.toString(request);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If serialization threw, jsonStr is still null, so no dialog is shown and nothing is
			// posted.
			if (jsonStr != null) {
				// The dialog is shown before the post, and each callback dismisses it before doing
				// anything else.
				LoadingDialogManager.showLoadingDialog(this);
				RequestUtils.post(this, Urls.ARRAGE_MODIFY_PWD, jsonStr, new BaseAsyncHttpHandler() {
					@Override
					protected void onExtSuccess(int statusCode, Header[] headers, String response) {
						LoadingDialogManager.dismissLoading();

						resetSuccess();
					}

					@Override
					protected void onExtFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LoadingDialogManager.dismissLoading();

						Utility.showToast(ModifyPwdActivity.this, getString(R.string.reset_fail));
					}
				});
			}
		}
	}

	/**
	 * Starting LoginActivity and then finishing this activity removes this screen from the back
	 * stack after a change.
	 */
	private void resetSuccess() {
		Utility.showToast(this, getString(R.string.modify_success));
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * Returns false with a toast when the trimmed text is empty, for example "   " becomes "".
	 * Otherwise it stores the trimmed value for the request.
	 */
	private boolean checkOldPwd() {
		mOldPwdStr = mOldPwd.getText().trim();
		if (TextUtils.isEmpty(mOldPwdStr)) {
			Utility.showToast(this, getString(R.string.login_pwd_nut_null));
			return false;
		}

		if (mOldPwdStr.length() == 0) {
			Utility.showToast(this, getString(R.string.login_pwd_nut_null));
			mOldPwd.setText("");
			return false;
		}

		return true;
	}

	private boolean checkNewPwd() {
		mNewPwdStr = mNewPwd.getText().trim();
		if (TextUtils.isEmpty(mNewPwdStr)) {
			Utility.showToast(this, getString(R.string.login_pwd_nut_null));
			return false;
		}

		if (mNewPwdStr.length() == 0) {
			Utility.showToast(this, getString(R.string.login_pwd_nut_null));
			mNewPwd.setText("");
			return false;
		}

		return true;
	}

	// The user id is taken from the stored login info, so it is not validated here
	private boolean checkPhoneNum() {
		return true;
	}

	/**
	 * This override runs on every finish, including the one in resetSuccess, so the soft-input
	 * call with false comes before the activity closes.
	 */
	@Override
	public void finish() {
		Utility.showSoftInput(this, mContent, false);
		super.finish();
	}
}
