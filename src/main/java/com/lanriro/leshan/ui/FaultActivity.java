/*
 * Shows power, water and gas outage notices in a two-level expandable list: the group titles are
 * in parent, and each title maps to its row strings in map. Only the power group is filled, by an
 * asynchronous POST whose reply appends display strings to stop0 and matching StopEntity objects
 * to stoplist0 in the same order. A child tap uses its group to choose the entity list and opens
 * StopDetailsActivity with that entity under "list". The water and gas lists start empty, and
 * nothing here adds to them.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.requests.StopRequest;
import com.lanriro.leshan.entity.responses.StopEntity;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * FaultActivity
 */
public class FaultActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {


    private static final String TAG = "FaultActivity";
    /**
     * Row strings per group. stop0 holds one "TITLE|TNAME" string for each entity in stoplist0, at
     * the same index.
     */
    private List<String> stop0;
    private List<String> stop1;
    private List<String> stop2;
    ExpandableListView mainlistview = null;
    List<String> parent = null;

    Map<String, List<String>> map = null;
    /**
     * Entities behind each group's rows, read by child position in onChildClick.
     */
    private ArrayList<StopEntity> stoplist0 = new ArrayList<>();
    private ArrayList<StopEntity> stoplist1 = new ArrayList<>();
    private ArrayList<StopEntity> stoplist2 = new ArrayList<>();
    private FaultActivity fault;
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faultlayout);
        initView();
        mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        // Null removes the default expand arrow, so only the group layout shows.
        mainlistview.setGroupIndicator(null);
        mainlistview.setOnChildClickListener(this);
        // initData runs before setAdapter, so the adapter finds parent and map already set. The
        // power rows are added later, when the request returns, which then notifies the adapter.
        initData();
        mainlistview.setAdapter(new MyAdapter());
    }

    private void initData() {
        //第一层显示数据
        parent = new ArrayList<String>();
        parent.add("停电公告");
        parent.add("停水公告");
        parent.add("停气公告");
        //第二层显示的数据

        map = new HashMap<String, List<String>>();
        stop0 = new ArrayList<>();
        // Requests type "0" with empty state, rid and tid. The reply fills stop0 and stoplist0 in
        // place, because both lists are passed by reference.
        requestStopNotice("0", "", "", "", stop0, stoplist0);
        map.put("停电公告", stop0);
        stop1 = new ArrayList<>();
        map.put("停水公告", stop1);
        stop2 = new ArrayList<>();
        map.put("停气公告", stop2);

    }

    private void initView() {

        setTitleText("停电水汽公告");


    }

    /**
     * The parameters stop0 and stoplist0 shadow the fields of the same name, so the callback
     * writes to whatever lists the caller passes.
     */
    private void requestStopNotice(String typeid, String state, String rid, String tid, final List<String> stop0, final List<StopEntity> stoplist0) {
        String url=Urls.ARRAGE_GET_STOP_LIST;
        StopRequest request = new StopRequest();
        request.setTypeIds(typeid);
        request.setTid(tid);
        request.setState(state);
        request.setRid(rid);
        String str = null;
        try {
            // If serializing the request throws, the error is printed and str stays null for the
            // post.
            str = JsonUtils.toString(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestUtils.post(this, url, str, new BaseAsyncHttpHandler() {
            @Override
            protected void onExtSuccess(int statusCode, Header[] headers, String s) {
                super.onExtSuccess(statusCode, headers, s);
                Log.i("TAG", s);
                updateView(s, stop0, stoplist0);
                ((BaseExpandableListAdapter) mainlistview.getExpandableListAdapter()).notifyDataSetChanged();
            }

            @Override
            protected void onExtFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onExtFailure(statusCode, headers, s, throwable);
                // On failure the lists stay unchanged and only a stop_message toast is shown.
                Utility.showToast(FaultActivity.this, getString(R.string.stop_message));
            }
        });
    }

    private void updateView(String s, List<String> stop0, List<StopEntity> stoplist0) {
        try {

            // Each SList element adds one row; for TITLE "A" and stopType.TNAME "B" the row text
            // is "A|B". Any exception stops the loop, is printed and shows the stop_message toast,
            // so elements parsed before it stay in both lists: if element 3 fails, elements 0 to 2
            // remain.
            JSONArray jsonArray = (JSONArray) JsonUtils.getJsonValueByKey(s, "SList");
            for (int i = 0; i < jsonArray.length(); i++) {
                StringBuffer buffer = new StringBuffer();
                String lefttitlte = jsonArray.getJSONObject(i).getString("TITLE");
                String righttitle = jsonArray.getJSONObject(i).getJSONObject("stopType").getString("TNAME");
                buffer.append(lefttitlte);
                buffer.append("|" + righttitle);
                StopEntity entity = JsonUtils.parseJson(jsonArray.getJSONObject(i).toString(), StopEntity.class);
                stop0.add(buffer.toString());
                stoplist0.add(entity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Utility.showToast(this, getString(R.string.stop_message));
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(this, getString(R.string.stop_message));
        }
    }


    @Override
    public void onClick(View v) {

    }

    /***
     * groupPosition 代表parent中元素的位置
     * childPosition 代表child中元素的位置
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        intent = new Intent(FaultActivity.this, StopDetailsActivity.class);
        Log.e("TAG", "childPosition" + stoplist0.get(childPosition));
        Log.e("TAG", "groupPosition" + groupPosition);
        Log.e("TAG", "id" + id);
        // Group 0 reads stoplist0, group 1 reads stoplist1 and group 2 reads stoplist2.
        // childPosition must be within that list's size.
        if (groupPosition == 0) {
            Bundle bl = new Bundle();
            bl.putSerializable("list", stoplist0.get(childPosition));
            intent.putExtras(bl);
        }
        if (groupPosition == 1) {
            Bundle bl = new Bundle();
            bl.putSerializable("list", stoplist1.get(childPosition));
            intent.putExtras(bl);
        }
        if (groupPosition == 2) {
            Bundle bl = new Bundle();
            bl.putSerializable("list", stoplist2.get(childPosition));
            intent.putExtras(bl);
        }
        startActivity(intent);

        // Returning false reports the click as not consumed.
        return false;
    }

    class MyAdapter extends BaseExpandableListAdapter {
        @Override
        //返回孩子的数量
        public int getChildrenCount(int groupPosition) {
            // Here parent is the outer field. The group title is the key into map, so the titles
            // in parent and the keys in map must match exactly.
            String key = parent.get(groupPosition);
            return map.get(key).size();
        }

        //返回的是父项的对象
        @Override
        public Object getGroup(int groupPosition) {

            return parent.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return parent.size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            // Positions serve as ids, which hasStableIds declares stable.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fault_parent, null);
            }
            TextView parent_textview = (TextView) convertView.findViewById(R.id.parent_textview);
            // FaultActivity.this is needed because the ViewGroup parameter named parent hides the
            // outer list.
            parent_textview.setText(FaultActivity.this.parent.get(groupPosition));
            return parent_textview;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }


        //返回孩子对象
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            String key = parent.get(groupPosition);
            return map.get(key).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            String key = FaultActivity.this.parent.get(groupPosition);
            // The row text is read before any view is inflated, so a position beyond the group's
            // list throws here.
            String info = map.get(key).get(childPosition);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fault_child, null);
            }
            TextView second_textview = (TextView) convertView.findViewById(R.id.second_textview);
            second_textview.setText(info);
            return second_textview;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

            super.onGroupExpanded(groupPosition);
        }

    }

}
