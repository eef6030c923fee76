/*
 * Lets the user pick a start and end date through a date-picker dialog. When the check button is
 * tapped, it posts a cost query for the logged-in user and the type passed in the "DATA" argument.
 * The dialog writes the chosen yyyyMMdd text straight into this fragment's two date fields, and
 * createEventRequest reads those fields back when it builds the request. Each post is tagged with
 * a timestamp held in mHttpId, and a callback acts only if its tag still matches, so a reply to an
 * older query is dropped. Records from the reply's "qfList" array become QueryPayEntity rows
 * handed to the list adapter.
 */
package com.lanriro.leshan.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.searchListAdapter;
import com.lanriro.leshan.entity.QueryPayEntity;
import com.lanriro.leshan.entity.requests.GetUserCostRequest;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ADetailedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance handed out by newInstance, so every caller gets the same fragment object.
     */
    private static ADetailedFragment sInstance;
    private View mMainView;
    private View mContent;
    private Button check;
    /**
     * Hold the chosen range as yyyyMMdd text; SetDateDialog writes them and createEventRequest
     * reads them.
     */
    private TextView mStartText, mEndText;
    private String date;
    /** 类型 **/
    private String typeid;
    /** 用户id **/
    private String userId;
    /** http Id **/
    private long mHttpId;
    private GetUserCostRequest mCostRequest;
    private ListView search_list;
    /**
     * Backing list for the adapter: updateView appends to it and then passes the whole list to
     * searchListAdapter.
     */
    private List<QueryPayEntity> getUserCostResponses = new ArrayList<>();
    private searchListAdapter searchListAdapter;
    private static final int TYPE_START = 0;

    public static final String EXTRA_STR_START_TIME = "ExtraStartTime";
    public static final String EXTRA_STR_END_TIME = "ExtraEndTime";

    public static ADetailedFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Creates the shared instance on the first call. A non-null bundle replaces its arguments,
     * while a null one keeps whatever arguments were set before.
     */
    public static ADetailedFragment newInstance(Bundle args) {
        if (sInstance == null) {
            sInstance = new ADetailedFragment();
        }
        if (args != null) {
            sInstance.setArguments(args);
        }
        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.a_detailedtab, container, false);
        initView(mMainView);
        // Needs arguments carrying a "DATA" string and stored login info; no request is sent here,
        // only when check is tapped.
        initData();
        return mMainView;
    }

    private void initView(View view) {
        mStartText = (TextView) view.findViewById(R.id.start_date);
        mEndText = (TextView) view.findViewById(R.id.finish_date);
        check = (Button) view.findViewById(R.id.check);
        search_list = (ListView) view.findViewById(R.id.search_list);
        // 设置listView头部布局
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header row is added before setAdapter, which older platform versions require for
        // ListView header views; it stays as the first row above the records.
        View headView = inflater.inflate(R.layout.detailed_listitem, null);
        search_list.addHeaderView(headView);

        check.setOnClickListener(this);
        mStartText.setOnClickListener(this);
        mEndText.setOnClickListener(this);
        searchListAdapter = new searchListAdapter(getActivity());
        getUserCostResponses.clear();
        search_list.setAdapter(searchListAdapter);
    }

    private void initData() {
        // Both the arguments bundle and the stored user info are dereferenced without a null
        // check, so both must exist before the view is created.
        typeid = getArguments().getString("DATA");
        userId = G.getUserInfo(getActivity()).getLdId();
    }

    /**
     * 用户详细缴费 请求
     */
    private void loadDatafromServer() {
        // When the network is unavailable, nothing is sent and no message is shown.
        if (Utility.isNetEnable(getActivity())) {
            GetUserCostRequest mCostRequest = createEventRequest();
            String data = null;
            try {
                // If serialization throws, data stays null and the post below still goes out with
                // it.
                data = JsonUtils.toString(mCostRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing user id skips the request without any message.
            if (userId != null) {
                // The current time in milliseconds becomes this request's tag; a later tap
                // overwrites it, so only the newest request's callbacks pass the tag check.
                mHttpId = System.currentTimeMillis();
                RequestUtils.post(getActivity(), Urls.ARRAGE_GET_USER_COST, data,
                        new BaseAsyncHttpHandler(mHttpId) {
                            @Override
                            protected void onExtSuccess(int statusCode, String response, long httpId) {
                                // Replies whose tag differs from the latest mHttpId are ignored.
                                if (ADetailedFragment.this.mHttpId == httpId) {
                                    Log.e("TAG", response);
                                    updateView(response);
                                }
                            }

                            @Override
                            protected void onExtFailure(int statusCode, String response, long httpId, Throwable error) {
                                // The toast needs getString, which requires the fragment to be
                                // attached, hence the isAdded test alongside the tag match.
                                if (ADetailedFragment.this.mHttpId == httpId && isAdded()) {
                                    Utility.showToast(getActivity(), getString(R.string.query_fail));
                                }
                            }
                        });
            }
        }

    }

    private void updateView(String response) {
        try {
            // Walks qfList from its last element to its first, so rows are appended in reverse of
            // the server's order: with three records, indexes 2, 1, 0 are added in that sequence.
            JSONArray qfList = (JSONArray) JsonUtils.getJsonValueByKey(response, "qfList");
            for (int i = qfList.length() - 1; i >= 0; i--) {
                QueryPayEntity queryPayEntity = new QueryPayEntity();
                // Each field is read with getString; a record missing any of the four keys throws
                // JSONException, which ends the loop and is only logged, so the adapter is not
                // given the list for that reply.
                queryPayEntity.setCal_date(qfList.getJSONObject(i).getString("cal_date"));
                queryPayEntity.setE_quan(qfList.getJSONObject(i).getString("e_quan"));
                queryPayEntity.setZ_cost(qfList.getJSONObject(i).getString("z_cost"));
                queryPayEntity.setDept(qfList.getJSONObject(i).getString("dept"));
                getUserCostResponses.add(queryPayEntity);

            }
            searchListAdapter.setPayEntities(getUserCostResponses);

        } catch (JSONException e) {
            Log.e("TAG", "解析失败" + e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {

        // Both date fields open the same picker; the boolean tells the dialog which field to fill.
        switch (v.getId()) {
            case R.id.start_date:
                date(true);
                break;
            case R.id.finish_date:
                date(false);
                break;
            case R.id.check:
                // Emptying the adapter first removes the shown rows before the new query's reply
                // arrives.
                searchListAdapter.clear();
                loadDatafromServer();
                break;
        }
    }

    /**
     * 创建请求对象
     */
    private GetUserCostRequest createEventRequest() {
        GetUserCostRequest request = new GetUserCostRequest();
        // Only the start text is test-parsed; a parse failure is printed and the request is still
        // built from the raw field text.
        SimpleDateFormat matter = new SimpleDateFormat("yyyyMMdd");
        try {
            matter.parse(mStartText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The field text goes out exactly as the dialog wrote it, or with the field's current text
        // if no date was picked.
        request.setUserid(userId);
        request.setB_date(mStartText.getText().toString());
        request.setE_date(mEndText.getText().toString());
        request.setTypeid(typeid);
        return request;
    }

    /**
     * 设置日期
     **/
    public void date(boolean isStart) {
        // A new dialog is made on each call; the "falg" flag is true for the start field and false
        // for the end field.
        SetDateDialog sdt = new SetDateDialog();
        Bundle args = new Bundle();
        args.putBoolean("falg", isStart);
        sdt.setArguments(args);
        // The target fragment is restored with the dialog, so the date still reaches the fields
        // after a rotation.
        sdt.setTargetFragment(this, 0);
        sdt.show(getFragmentManager(), "datePicker");
    }

    /**
     * Date picker dialog that starts on today and writes the chosen date into one of the two
     * fields of its target fragment as yyyyMMdd.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on the current date; Calendar.MONTH is zero-based, which matches what
            // DatePickerDialog expects.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The target set in date() is the owner of the fields; the cast assumes it is this
            // class.
            ADetailedFragment fragment = (ADetailedFragment) getTargetFragment();
            String date;
            // Months arrive zero-based, hence month + 1; single-digit months and days get a
            // leading zero so the text stays yyyyMMdd. Example: month index 2 and day 5 take both
            // else branches, giving the year followed by "0" "3" "0" "5", that is "0305".
            if ((month + 1) >= 10) {
                date = "" + year + (month + 1) + day;
                if (day >= 10) {
                    date = "" + year + (month + 1) + day;
                } else {
                    date = "" + year + (month + 1) + "0" + day;
                }
            } else {
                date = year + "0" + (month + 1) + day;
                if (day >= 10) {
                    date = year + "0" + (month + 1) + day;
                } else {
                    date = year + "0" + (month + 1) + "0" + day;
                }
            }
            // The flag stored by date() picks the field; writing it directly requires the target
            // fragment's view to exist.
            if (getArguments().getBoolean("falg")) {
                fragment.mStartText.setText(date);
            } else {
                fragment.mEndText.setText(date);
            }

        }
    }
}
