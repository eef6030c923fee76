/*
 * Shows one user's cost records for a chosen date range, fetched from the server and passed
 * through DataUtils.getTypeList with the type given in the launch intent. onCreate builds the
 * views, then picks the first family entry's user ID, or the logged-in user's ID, and sends the
 * first request. The period buttons, the custom-time screen and the family picker each update
 * mStartTime/mEndTime or mSelectId and call loadDataFromServer again. Each request is stamped with
 * the current time in mHttpId, and a callback acts only if its extra still equals mHttpId, so only
 * the newest reply changes the list and empty view.
 */
package com.lanriro.leshan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.PaymentAdapter;
import com.lanriro.leshan.entity.requests.GetUserCostRequest;
import com.lanriro.leshan.entity.responses.FamilyEntity;
import com.lanriro.leshan.entity.responses.GetUserCostResponse;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.DataUtils;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.TimeUtils;
import com.lanriro.leshan.utils.Utility;

import java.util.ArrayList;

/**
 * @describe 显示电费情况
 */
public class RatePayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the custom-time result from the
	 * family-picker result.
	 */
	private static final int ACTIVITY_REQUEST_CUSTOM = 10;
	private static final int ACTIVITY_REQUEST_FAMILY = 11;
	public static final String EXTRA_INT_TYPE = "ExtraIntType";
	private ListView mResultList;
	private PaymentAdapter mPayAdapter;
	/**
	 * Dates are in TimeUtils.SDF_YYMMDD form and stay null until a period is chosen;
	 * createEventRequest then fills them with today. mSelectId is the user whose costs are
	 * queried.
	 */
	private String mStartTime, mEndTime,mSelectId;

	private RadioGroup mTimeGroup;

	private int mType;

	private View mEmptyView;

	private Button mRepeatBtn;

	/**
	 * Token of the newest request; a response whose extra differs from it is ignored.
	 */
	private long mHttpId;

	private GetUserCostRequest mCostRequest;

	private ProgressBar mLoadProgress;

	private TextView mNoDataHint;

	private TextView mSelectFamily;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pay);
		initView();
		initData();
		// initView must run before initData, because initData writes to mSelectFamily, which only
		// initView assigns.
		loadDataFromServer();
	}

	private void initData() {
		ArrayList<FamilyEntity> entities = G.getFamilyList(this);
		// Falls back to the logged-in user's ID when the family list is empty or its first entry
		// is null.
		if (entities.isEmpty()) {
			mSelectId = G.getUserId(this);
		} else {
			FamilyEntity familyEntity = entities.get(0);
			if (familyEntity != null) {
				mSelectId = familyEntity.getUserID();
			} else {
				mSelectId = G.getUserId(this);
			}
		}
		mSelectFamily.setText(mSelectId);
	}

	private void initView() {
		// Defaults to 1 when the intent carries no type.
		mType = getIntent().getIntExtra(EXTRA_INT_TYPE, 1);
		this.setTitleText(getValueByType(mType));

		mTimeGroup = (RadioGroup) this.findViewById(R.id.time_group);
		this.findViewById(R.id.one_month).setOnClickListener(this);
		this.findViewById(R.id.three_month).setOnClickListener(this);
		this.findViewById(R.id.six_month).setOnClickListener(this);
		this.findViewById(R.id.self).setOnClickListener(this);
		this.findViewById(R.id.money_online).setOnClickListener(this);

		mResultList = (ListView) this.findViewById(R.id.search_list);
		mPayAdapter = new PaymentAdapter(this);
		mResultList.setAdapter(mPayAdapter);

		// check() does not fire the click listener, so selectTime is not run and the first request
		// goes out with today as both start and end date.
		mTimeGroup.check(R.id.one_month);

		/* 控制EMPTY VIEW的逻辑 */

		mEmptyView = findViewById(R.id.empty_view);

		mRepeatBtn = (Button) findViewById(R.id.repeat_load);
		mRepeatBtn.setOnClickListener(this);

		mNoDataHint = (TextView) findViewById(R.id.empty_text);
		mLoadProgress = (ProgressBar) findViewById(R.id.empty_load_progress);
		mLoadProgress.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.blue),
				android.graphics.PorterDuff.Mode.MULTIPLY);
		mSelectFamily = (TextView) findViewById(R.id.select_family);
		mSelectFamily.setOnClickListener(this);
		
		// The empty view, with its progress and retry button, stays shown until a response fills
		// the list.
		this.enableRepeat(true);
	}

	private void loadDataFromServer() {
		// With no network it returns at once and does not change what is on screen.
		if (!Utility.isNetEnable(this)) {
			return;
		}

		mCostRequest = createEventRequest();
		String json = null;
		try {
			json = JsonUtils.toString(mCostRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed serialization leaves json null, and then no request is sent and the progress
		// stays hidden.
		if (!TextUtils.isEmpty(json)) {
			enableLoadProgress(true);
			mPayAdapter.clear();
			// For example, if two period buttons are tapped quickly, only the second request's id
			// matches mHttpId, so the first reply is dropped.
			mHttpId = System.currentTimeMillis();
			RequestUtils.post(this, Urls.ARRAGE_GET_USER_COST, json,
					new BaseAsyncHttpHandler(mHttpId) {
						@Override
						protected void onExtSuccess(int statusCode,
								String response, long extra) {
							if (mHttpId == extra) {
								enableLoadProgress(false);
								updateView(response);
							}
						}

						@Override
						protected void onExtFailure(int statusCode,
								String response, long extra, Throwable throwable) {
							if (mHttpId == extra) {
								enableLoadProgress(false);
								Utility.showToast(RatePayActivity.this,
										getString(R.string.query_fail));

							}
						}
					});
		}
	}

	private GetUserCostRequest createEventRequest() {
		GetUserCostRequest request = new GetUserCostRequest();
		if (TextUtils.isEmpty(mStartTime)) {
			mStartTime = TimeUtils.getTime(TimeUtils.SDF_YYMMDD,
					System.currentTimeMillis());
		}
		if (TextUtils.isEmpty(mEndTime)) {
			mEndTime = TimeUtils.getTime(TimeUtils.SDF_YYMMDD,
					System.currentTimeMillis());
		}
		request.setUserid(mSelectId);
		request.setB_date(mStartTime);
		request.setE_date(mEndTime);

		return request;
	}

	/**
	 * While loading, the progress shows, the retry button is invisible and the hint is gone; when
	 * loading ends, these are reversed.
	 */
	private void enableLoadProgress(boolean enable) {
		mLoadProgress.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		mRepeatBtn.setVisibility(!enable ? View.VISIBLE : View.INVISIBLE);
		mNoDataHint.setVisibility(enable ? View.GONE : View.VISIBLE);
	}

	private void updateView(String response) {
		if (TextUtils.isEmpty(response) && mPayAdapter.getCount() == 0) {
			this.enableRepeat(true);
		} else {
			GetUserCostResponse costResponse = null;
			try {
				costResponse = JsonUtils.parseJson(response,
						GetUserCostResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (costResponse != null) {
				mPayAdapter.setPayEntities(DataUtils
						.getTypeList(mType, costResponse.getQfList()));
			}
			this.enableRepeat(mPayAdapter.getCount() == 0 ? true : false);
		}

	}

	private void enableRepeat(boolean isRepeat) {
		mEmptyView.setVisibility(isRepeat ? View.VISIBLE : View.GONE);
		mResultList.setVisibility(!isRepeat ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repeat_load:
			loadDataFromServer();
			break;
			
		case R.id.select_family:
			Intent family = new Intent(this,FamilyActivity.class);
			family.putExtra("KeySelect",true);
			startActivityForResult(family,ACTIVITY_REQUEST_FAMILY);
			break;
			
		case R.id.money_online:
			Intent money = new Intent(this,MoneyActivity.class);
			money.putExtra(MoneyActivity.EXTRA_MONEY_TYPE,mType);
			startActivity(money);
			break;

		case R.id.one_month:
			selectTime(TimeUtils.getPastMonth(1));
			break;
		case R.id.three_month:
			selectTime(TimeUtils.getPastMonth(3));
			break;
		case R.id.six_month:
			selectTime(TimeUtils.getPastMonth(6));
			break;

		case R.id.self:
			Intent intent = new Intent(this, SelectTimeActivity.class);
			this.startActivityForResult(intent, ACTIVITY_REQUEST_CUSTOM);
			break;

		default:
			break;
		}

	}

	/**
	 * The end date is always today, so for example a three-month choice queries from
	 * TimeUtils.getPastMonth(3) up to today.
	 */
	private void selectTime(String time) {
		mStartTime = time;
		mEndTime = TimeUtils.getTime(TimeUtils.SDF_YYMMDD,
				System.currentTimeMillis());
		// Hides the old list before reloading, so the progress is visible during the request.
		this.enableRepeat(true);
		this.loadDataFromServer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_REQUEST_CUSTOM:
				customTime(data);
				break;
			case ACTIVITY_REQUEST_FAMILY:
				selectFamily(data);
				break;
			default:
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {

			default:
				break;
			}
		}
	}

	/**
	 * The picker returns the chosen ID under "KeySelectId". The label shows the raw ID, and the
	 * list is hidden while the new user's costs load.
	 */
	private void selectFamily(Intent data) {
		if (data != null) {
			mSelectId = data.getStringExtra("KeySelectId");
			mSelectFamily.setText(mSelectId);
			enableRepeat(true);
			loadDataFromServer();
		}
	}

	/**
	 * Unlike selectTime, this does not switch to the empty view first, so the list stays visible,
	 * already cleared, while loading.
	 */
	private void customTime(Intent data) {
		if (data != null) {
			mStartTime = data.getStringExtra(SelectTimeActivity.EXTRA_STR_START_TIME);
			mEndTime = data.getStringExtra(SelectTimeActivity.EXTRA_STR_END_TIME);
			loadDataFromServer();
		}
	}
}
