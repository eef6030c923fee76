/*
 * Fetches the user's usage records for a fixed window ending one month ago and draws their
 * "e_quan" values as a bar chart. The request is posted as soon as the view is created. The reply
 * handler turns the "qfList" array into a value array, labels and a maximum, then builds a
 * BarChartView and adds it to the content layout. A timestamp tag in mHttpId lets callbacks ignore
 * replies to superseded requests. The caption above the chart is chosen from the "DATA" type
 * argument.
 */
package com.lanriro.leshan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.requests.GetUserCostRequest;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.ui.BarChartView;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.Utility;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AMonthFragment extends BaseFragment {
    private static AMonthFragment sInstance;

    private View mMainView;
    private View mContent;
    private TextView text;
    private BarChartView view;
    /**
     * 第一条数据
     **/
    private double[] first = new double[6];
    /**
     * 第二条数据
     **/
    private double[] second = {50, 60, 88, 91};
    /** http Id **/
    private long mHttpId;
    /**
     * Bar labels: updateView starts it with an empty entry before one label per record, so it
     * holds one more item than there are bars.
     */
    private List<String> options = new ArrayList<String>(7);
    /** 类型 **/
    private String typeid;
    /** 用户id **/
    private String userId;
    private boolean isSingleView;
    private LinearLayout layoutViewContent;

    private ImageView mHeaderView;

    public static AMonthFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Creates the shared instance on the first call; a non-null bundle replaces its arguments, and
     * a null one keeps the earlier ones.
     */
    public static AMonthFragment newInstance(Bundle args) {
        if (sInstance == null) {
            sInstance = new AMonthFragment();
        }
        if (args != null) {
            sInstance.setArguments(args);
        }
        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.a_monthtab, container, false);
        // initData must run before initView, which reads typeid to pick the caption.
        initData();
        initView(mMainView);
        // The request is posted before layoutViewContent is assigned; updateView, run from the
        // reply handler, adds the chart to that layout.
        loadDatafromServer();
        layoutViewContent = (LinearLayout) mMainView.findViewById(R.id.barview_content);
        layoutViewContent.setBackgroundColor(Color.WHITE);
        return mMainView;

    }

    private void initData() {
        typeid = getArguments().getString("DATA");
        userId = G.getUserInfo(getActivity()).getLdId();

    }

    private void initView(View view) {
        text = (TextView) view.findViewById(R.id.type_month);
        // Only types "0", "2" and "3" set a caption; any other value leaves the layout's text, and
        // a null typeid throws here.
        if (typeid.equals("0")) {

            text.setText("仅显示近六个月的用电量");
        } else if (typeid.equals("2")) {
            text.setText("仅显示近六个月的用水量");
        } else if (typeid.equals("3")) {
            text.setText("仅显示近六个月的用气量");
        }
    }

    /**
     * 用户详细缴费记录 请求
     */
    private void loadDatafromServer() {
        if (Utility.isNetEnable(getActivity())) {
            GetUserCostRequest mCostRequest = createEventRequest();
            String data = null;
            try {
                data = JsonUtils.toString(mCostRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (userId != null) {
                // The millisecond timestamp tags this request; a newer request overwrites it, so
                // older replies fail the tag check.
                mHttpId = System.currentTimeMillis();
                RequestUtils.post(getActivity(), Urls.ARRAGE_GET_USER_COST, data,
                        new BaseAsyncHttpHandler(mHttpId) {
                            @Override
                            protected void onExtSuccess(int statusCode, String response, long httpId) {
                                // Responses to earlier requests, or to a screen already left, are
                                // ignored. Only the latest tag updates the chart.
                                if (AMonthFragment.this.mHttpId == httpId && isAdded()) {
                                    Log.e("TAG", response);

                                    updateView(response);


                                }
                            }

                            @Override
                            protected void onExtFailure(int statusCode, String response, long httpId, Throwable error) {
                                if (AMonthFragment.this.mHttpId == httpId && isAdded()) {
                                    Utility.showToast(getActivity(), getString(R.string.query_fail));
                                }
                            }
                        });
            }
        }

    }

    private void updateView(String response) {
        // Labels are rebuilt on each reply; the leading "" makes the list one longer than the
        // bars.
        options.clear();
        options.add("");
        double max = 0;
        try {
            JSONArray qfList = (JSONArray) JsonUtils.getJsonValueByKey(response, "qfList");
            // One slot per record: the range asked for can hold more than six months.
            first = new double[qfList.length()];
            for (int i = qfList.length() - 1; i >= 0; i--) {
                // Reversed fill: slot len - i - 1 takes record i, so with three records i = 2, 1,
                // 0 go to slots 0, 1, 2 and the last record becomes the first bar. A non-numeric
                // e_quan throws NumberFormatException, which the JSONException catch does not
                // handle.
                first[qfList.length() - i - 1] = Double.parseDouble(qfList.getJSONObject(i).getString("e_quan"));
                // max starts at 0, so an empty list or all-negative values leave the chart scale
                // at 0.
                if (first[qfList.length() - i - 1] > max) {
                    max = first[qfList.length() - i - 1];
                }
                // The label drops the last two characters of cal_date; an eight-character value
                // keeps its first six.
                options.add(qfList.getJSONObject(i).getString("cal_date").substring(0, qfList.getJSONObject(i).getString("cal_date").length() - 2));
                Log.e("TAG", "+++++++++++++++" + first[qfList.length() - i - 1]);
            }
            // The array copy is used only to log each label.
            String[] s = new String[options.size()];
            options.toArray(s);
            for (int j = 0; j <= s.length - 1; j++) {
                Log.e("TAG", "+++++++++++++!" + s[j]);
            }

            // The chart is scaled by the largest value; second is a fixed four-value series, not
            // taken from the reply.
            view = new BarChartView(getActivity(), true, max);
            view.initData(first, second, options, "");
            // Each handled reply adds another chart view to the layout.
            layoutViewContent.addView(view.getBarChartView());


        } catch (JSONException e) {
            Log.e("TAG", "解析失败" + e.getMessage());
        }

    }

    /**
     * 创建请求对象
     */
    private GetUserCostRequest createEventRequest() {
        GetUserCostRequest request = new GetUserCostRequest();
        SimpleDateFormat matter = new SimpleDateFormat("yyyyMMdd");
        // The end date is one month before today and the start date six months before that, seven
        // months back in all, both as yyyyMMdd. Calendar.add rolls the year when needed: going
        // back one month from January gives December of the prior year.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        Date time01 = calendar.getTime();
        BigDecimal end_time = new BigDecimal(matter.format(time01));
        Log.e("TAG", "----------" + end_time);
        calendar.add(Calendar.MONTH, -6);
        Date time02 = calendar.getTime();
        BigDecimal start_time = new BigDecimal(matter.format(time02));
        request.setUserid(userId);
        request.setB_date(start_time.toString());
        request.setE_date(end_time.toString());
        request.setTypeid(typeid);
        return request;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
