/*
 * Shows the logged-in user's account details and takes an amount to prestore. initData fills the
 * detail rows from the stored login info or sends the user to LoginActivity if there is none. A
 * click on the next button checks the network and the amount, then posts an AdvanceRequest as JSON
 * behind a loading dialog. A reply with a balance opens a dialog that can finish the screen; other
 * replies get a toast.
 */
package com.lanriro.leshan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.requests.AdvanceRequest;
import com.lanriro.leshan.entity.responses.AdvanceResponse;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.AlertDialogManager;
import com.lanriro.leshan.utils.DataUtils;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.LoadingDialogManager;
import com.lanriro.leshan.utils.MoneyUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.Utility;

import cz.msebera.android.httpclient.Header;

public class MoneyActivity extends BaseActivity implements View.OnClickListener {

	private TextView mUserId;
	private TextView mUserName;
	private TextView mTextCardType;
	private TextView mPrestoreType;
	private TextView mPayType;
	private EditText mPayAmount;
	private TextView mMoneyType;

	public static final String EXTRA_MONEY_TYPE = "ExtraMoneyType";

	private int mType;

	/**
	 * Set by checkMoney to the trimmed amount text and read by prestore when it builds the
	 * request.
	 */
	private String mMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		// initView must come first because initData writes into the views it binds.
		initView();
		initData();
	}

	private void initData() {
		LoginResponse userInfo = G.getUserInfo(this);
		if (userInfo != null) {
			// Each row fills the text_double format with a label and a value, then goes through
			// Html.fromHtml, so any markup in that format string is rendered.
			mUserId.setText(Html.fromHtml(String
					.format(getString(R.string.text_double), getString(R.string.le_id), userInfo.getLdId())));
			mUserName.setText(Html.fromHtml(String
					.format(getString(R.string.text_double), getString(R.string.user_name), userInfo.getUserName())));
			mTextCardType.setText(Html.fromHtml(String
					.format(getString(R.string.text_double), getString(R.string.card_type), DataUtils.getCardType(this, userInfo.getCidType()))));
			mPrestoreType.setText(Html.fromHtml(String
					.format(getString(R.string.text_double), getString(R.string.is_prestore), DataUtils.getIsPresotreStr(this, userInfo.getIsYc()))));
			// The pay type row always shows the fixed blank_gd string, whatever the user info
			// holds.
			mPayType.setText(Html.fromHtml(String
					.format(getString(R.string.text_double), getString(R.string.pay_type), getString(R.string.blank_gd))));
		} else {
			// This activity is not finished here, so returning from LoginActivity lands back on
			// this screen with the rows unfilled and the button still wired.
			Utility.showToast(this, getString(R.string.login_please));
			startActivity(new Intent(this, LoginActivity.class));
		}

		findViewById(R.id.payment_next).setOnClickListener(this);

		// Falls back to 1 when the starting intent carries no type extra.
		mType = getIntent().getIntExtra(EXTRA_MONEY_TYPE, 1);
	}

	private void initView() {
		setTitleText(getString(R.string.pay));

		mUserId = (TextView) findViewById(R.id.money_id);
		mUserName = (TextView) findViewById(R.id.money_name);
		mTextCardType = (TextView) findViewById(R.id.money_card_type);
		mPrestoreType = (TextView) findViewById(R.id.money_prestore);
		mPayType = (TextView) findViewById(R.id.money_pay_type);

		mPayAmount = (EditText) findViewById(R.id.money_pay_amount);
		MoneyUtils.setPricePoint(mPayAmount);
		mMoneyType = (TextView) findViewById(R.id.money_type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.payment_next:
				prestore();
				break;
			default:
				break;
		}
	}

	private void prestore() {
		// The && short-circuits, so checkMoney and its empty-amount toast only run when the
		// network check passes.
		if (Utility.isNetEnable(this) && checkMoney()) {
			AdvanceRequest request = new AdvanceRequest();
			request.setMoney(mMoney);
			// The user id comes from G.getUserId rather than from the LoginResponse read in
			// initData.
			request.setUserId(G.getUserId(this));
			String jsonStr = null;
			try {
				jsonStr = JsonUtils.toString(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// TextUtils.isEmpty also catches the null left behind when serialization throws.
			if (!TextUtils.isEmpty(jsonStr)) {
				LoadingDialogManager.showLoadingDialog(this);
				RequestUtils.post(this, Urls.ARRAGE_RESET_ADVANCE, jsonStr, new BaseAsyncHttpHandler() {
					@Override
					protected void onExtSuccess(int statusCode, Header[] headers, String response) {
						LoadingDialogManager.dismissLoading();
						prestored(response);
					}

					@Override
					protected void onExtFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LoadingDialogManager.dismissLoading();
						Utility.showToast(MoneyActivity.this, getString(R.string.prestore_fail));
					}
				});
			}
		}
	}

	private void prestored(String response) {
		// Stays null if parsing throws, which sends the flow to the toast branch below, the same
		// as a reply with an empty balance.
		AdvanceResponse advanceResponse = null;
		try {
			advanceResponse = JsonUtils.parseJson(response, AdvanceResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (advanceResponse != null && !TextUtils.isEmpty(advanceResponse.getBalance())) {
			// The message puts the returned balance into the prestore_success format. Of the two
			// button listeners, one is null and the other finishes the activity.
			AlertDialogManager.showDoubleBtnNoTitleDialog(
					this, String.format(getString(R.string.prestore_success), advanceResponse.getBalance()), null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else {
			// Only a reply with the success code gets here, so the money was taken; the new
			// balance is just not known.
			Utility.showToast(this, getString(R.string.prestore_done));
		}
	}

	/**
	 * Accepts any non-empty trimmed text. For "  ", it clears the field, shows the input_money
	 * toast and blocks the request.
	 */
	private boolean checkMoney() {
		mMoney = mPayAmount.getText().toString().trim();
		if (TextUtils.isEmpty(mMoney)) {
			mPayAmount.setText("");
			Utility.showToast(this, getString(R.string.input_money));
			return false;
		}

		return true;
	}
}
