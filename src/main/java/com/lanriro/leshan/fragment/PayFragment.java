/*
 * Queries the server for the user's cost records over a date range and lists them, showing a
 * reload button instead when the list ends up empty. onCreateView runs initView and then initData,
 * which reads the type argument, shows the entries from TestDataUtils, clears both dates and
 * starts the first query. Every query goes through loadDataFromServer, which builds the request
 * from mStartTime and mEndTime, posts it as JSON and hands the reply to updateView. The preset
 * range buttons, the custom range from SelectTimeActivity and the reload button each set or reuse
 * those two fields and then query again.
 */
package com.lanriro.leshan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.PaymentAdapter;
import com.lanriro.leshan.entity.requests.GetUserCostRequest;
import com.lanriro.leshan.entity.responses.GetUserCostResponse;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.ui.MoneyActivity;
import com.lanriro.leshan.ui.SelectTimeActivity;
import com.lanriro.leshan.utils.DataUtils;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.LoadingDialogManager;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.TestDataUtils;
import com.lanriro.leshan.utils.TimeUtils;
import com.lanriro.leshan.utils.Utility;

import cz.msebera.android.httpclient.Header;

/**
 * 缴费查询
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared single instance; newInstance hands back the same object after the first call.
     */
    private static PayFragment sInstance;
    private View mMainView;

    private ListView mResultList;
    private PaymentAdapter mPayAdapter;

    private RadioGroup mTimeGroup;
    private Button mReloadBtn;

    /**
     * Both dates persist between queries. createEventRequest fills either one when it is empty,
     * and selectTime, customTime and initData overwrite them.
     */
    private String mStartTime;
    private String mEndTime;

    private GetUserCostRequest mCostRequest;
    /**
     * Request code for SelectTimeActivity; onActivityResult acts on this value.
     */
    private static final int ACTIVITY_REQUEST_CUSTOM = 10;
    /**
     * Read from the arguments under EXTRA_INT_TYPE, passed to DataUtils.getTypeList with each
     * reply and sent to MoneyActivity as EXTRA_MONEY_TYPE.
     */
    private int mType;

    public PayFragment() {
    }

    public static PayFragment newInstance() {
        return PayFragment.newInstance(null);
    }

    public static PayFragment newInstance(Bundle arguments) {
        if (sInstance == null) {
            sInstance = new PayFragment();
        }

        if (arguments != null) {
            sInstance.setArguments(arguments);
        }

        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_pay, container, false);
        initView(mMainView);
        initData();
        return mMainView;
    }

    private void initData() {
        // getArguments() must return a Bundle here, so the fragment has to be given arguments
        // holding EXTRA_INT_TYPE before its view is created.
        mType = getArguments().getInt(EXTRA_INT_TYPE);
        mPayAdapter.setPayEntities(TestDataUtils.getPayEntities());
        // With both dates cleared, the first request falls back to the defaults chosen in
        // createEventRequest.
        mStartTime = null;
        mEndTime = null;
        loadDataFromServer();
    }

    private void initView(View view) {
        mTimeGroup = (RadioGroup) view.findViewById(R.id.time_group);
        view.findViewById(R.id.one_month).setOnClickListener(this);
        view.findViewById(R.id.three_month).setOnClickListener(this);
        view.findViewById(R.id.six_month).setOnClickListener(this);
        view.findViewById(R.id.self).setOnClickListener(this);
        view.findViewById(R.id.money_online).setOnClickListener(this);

        mResultList = (ListView) view.findViewById(R.id.search_list);
        mPayAdapter = new PaymentAdapter(getActivity());
        mResultList.setAdapter(mPayAdapter);

        mReloadBtn = (Button) view.findViewById(R.id.repeat_load);
        mReloadBtn.setOnClickListener(this);


        // RadioGroup.check only marks the button and does not call onClick, so the first query
        // takes its dates from createEventRequest's defaults, not from the one_month case.
        mTimeGroup.check(R.id.one_month);
    }

    private void loadDataFromServer() {
        // Without a network nothing is sent, the list keeps its current entries and no dialog
        // appears.
        if(Utility.isNetEnable(getActivity())) {
            mCostRequest = createEventRequest();
            String requestString = null;
            try {
                // A serialization failure leaves requestString null, and the empty check below
                // then skips the request.
                requestString = JsonUtils.toString(mCostRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(requestString)) {
                // Clearing before the post means an empty or unparsable reply leaves the adapter
                // with zero entries, which updateView turns into the reload button.
                mPayAdapter.clear();
                LoadingDialogManager.showLoadingDialog(getActivity());

                RequestUtils.post(getActivity(), Urls.ARRAGE_GET_USER_COST, requestString, new BaseAsyncHttpHandler() {
                    @Override
                    protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                        // The dialog is dismissed on both outcomes, so a finished request does not
                        // leave it showing.
                        LoadingDialogManager.dismissLoading();
                        updateView(response);
                    }

                    @Override
                    protected void onExtFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        LoadingDialogManager.dismissLoading();
                        // The reply can arrive after the user left the screen.
                        if (isAdded()) {
                            Utility.showToast(getActivity(), getActivity().getString(R.string.query_fail));
                        }
                    }
                });
            }
        }

    }

    private void updateView(String response) {
        // Example: an empty reply after the adapter was cleared gives a count of 0, so the reload
        // button shows and parsing is skipped.
        if (TextUtils.isEmpty(response) && mPayAdapter.getCount() == 0) {
            enableRepeat(true);
        } else {
            GetUserCostResponse costResponse = null;
            try {
                // On a parse error costResponse stays null and the adapter keeps whatever it held.
                costResponse = JsonUtils.parseJson(response, GetUserCostResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (costResponse != null) {
                mPayAdapter.setPayEntities(DataUtils.getTypeList(mType, costResponse.getQfList()));
            }

            // Shows the reload button exactly when nothing is listed, for instance when
            // getTypeList returns an empty list.
            enableRepeat(mPayAdapter.getCount() == 0);
        }
    }

    private void enableRepeat(boolean isRepeat) {
        // The reload button and the list are shown in turn, never both at once.
        mReloadBtn.setVisibility(isRepeat ? View.VISIBLE : View.GONE);
        mResultList.setVisibility(isRepeat ? View.GONE : View.VISIBLE);
    }

    private GetUserCostRequest createEventRequest() {
        GetUserCostRequest request = new GetUserCostRequest();

        if (TextUtils.isEmpty(mStartTime)) {
            // Storing the default back into the field keeps it for later queries until a range
            // button or a custom range replaces it.
            mStartTime = TimeUtils.getStartTime();
        }

        if (TextUtils.isEmpty(mEndTime)) {
            mEndTime = TimeUtils.getTime();
        }

        request.setUserid(G.getUserId(getActivity()));
        request.setB_date(mStartTime);
        request.setE_date(mEndTime);

        return request;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_load:
                // Repeats the query with the stored dates, so the same range is requested again.
                loadDataFromServer();
                break;
            case R.id.money_online: {
                Intent intent = new Intent(getActivity(), MoneyActivity.class);
                // MoneyActivity receives the same type value the fragment read from its arguments.
                intent.putExtra(MoneyActivity.EXTRA_MONEY_TYPE, mType);
                startActivity(intent);
            }
            break;
            case R.id.one_month:
                // The three preset ranges differ only in how many months back the start lies; the
                // end is the current time in each.
                selectTime(TimeUtils.getPastMonth(1));
                break;
            case R.id.three_month:
                selectTime(TimeUtils.getPastMonth(3));
                break;
            case R.id.six_month:
                selectTime(TimeUtils.getPastMonth(6));
                break;
            case R.id.self: {
                Intent intent = new Intent(getActivity(), SelectTimeActivity.class);
                // The chosen range comes back in onActivityResult under ACTIVITY_REQUEST_CUSTOM.
                startActivityForResult(intent, ACTIVITY_REQUEST_CUSTOM);
            }
            break;
            default:
                break;
        }
    }

    private void selectTime(String past) {
        mStartTime = past;
        mEndTime = TimeUtils.getTime();
        loadDataFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with the custom request code changes anything; the canceled branch
        // handles no code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CUSTOM:
                    customTime(data);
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

    private void customTime(Intent data) {
        // A null Intent is ignored. If an extra is missing, its field becomes null and
        // createEventRequest then fills that date with its default.
        if (data != null) {
            mStartTime = data.getStringExtra(SelectTimeActivity.EXTRA_STR_START_TIME);
            mEndTime = data.getStringExtra(SelectTimeActivity.EXTRA_STR_END_TIME);
            loadDataFromServer();
        }
    }
}
