/*
 * Shows a fixed two-level FAQ list in an ExpandableListView. initData fills parent with the group
 * names and maps each name to its child labels in map. MyAdapter answers every count and view
 * request by taking the group name at groupPosition and then looking up the child list under that
 * key. Tapping any child opens GuideDetailsActivity without passing which item was tapped.
 * initData must run before the adapter is attached, because every adapter method reads parent and
 * map.
 */
package com.lanriro.leshan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanriro.leshan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务指南
 */

public class ServiceGuideActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    ExpandableListView mainlistview = null;
    List<String> parent = null;
    Map<String, List<String>> map = null;

    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceguide);
        initView();
        initData();
        mainlistview.setAdapter(new MyAdapter());
    }

    private void initView() {
        setTitleText("服务指南");
        //ExpandableListView(可展开的ListView)
        mainlistview = (ExpandableListView) findViewById(R.id.serviceguid_expandablelistview);
        mainlistview.setOnChildClickListener(this);
        //隐藏箭头
        mainlistview.setGroupIndicator(null);

    }
    private void initData() {
        //设置数组数据
        parent = new ArrayList<String>();
        parent.add("注册问题");
        parent.add("疑难解答");
        //设置集合数据
        map = new HashMap<String, List<String>>();
        //数据放入一个集合中
        List<String> chil = new ArrayList<String>();
        chil.add("如何绑定手机");
        chil.add("缴费失败联系我们");
        // The map keys must match the strings added to parent exactly; getChild, getChildView and
        // getChildrenCount look up children by group name, and a missing key there gives a null
        // list.
        map.put("注册问题", chil);
        // A fresh list is needed here; reusing chil would make both groups share the same list and
        // show the same four children.
        chil = new ArrayList<String>();
        chil.add("服务热线");
        chil.add("如何获取验证码");
        map.put("疑难解答", chil);

    }

    //二级标签的点击事件
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        intent = new Intent(ServiceGuideActivity.this, GuideDetailsActivity.class);
        startActivity(intent);

        // Returning false reports the click as unhandled, but the detail screen has already been
        // started.
        return false;
    }

    class MyAdapter extends BaseExpandableListAdapter {

        //返回二级标签内容
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            //获取标签数据
            String key = parent.get(groupPosition);
            //根据一级标签取出对应List集合   ==>   子标签名
            return map.get(key).get(childPosition);

        }

        //返回二级标签ID
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        //返回二级标签View
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            //获取标签数据
            String key = ServiceGuideActivity.this.parent.get(groupPosition);
            //根据一级分类取出相应子标签
            String value = map.get(key).get(childPosition);
            // Inflates guide_child only when no recycled view is given; otherwise the old row is
            // relabelled.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.guide_child, null);

            }
            //根据二级标签布局控件
            TextView textView = (TextView) convertView.findViewById(R.id.guide_textview);
            //赋值
            textView.setText(value);

            return textView;
        }

        //获取二级标签总数
        @Override
        public int getChildrenCount(int groupPosition) {
            String key = parent.get(groupPosition);
            //return 一级标签对应的集合大小
            return map.get(key).size();
        }

        //获取一级标签内容
        @Override
        public Object getGroup(int groupPosition) {
            return parent.get(groupPosition);
        }

        //获取一级标签总数
        @Override
        public int getGroupCount() {
            return parent.size();
        }

        //获取一级标签Id
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        //获取一级标签View
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.guide_parent, null);
            }
            //布局控件
            TextView text = (TextView) convertView.findViewById(R.id.guideparent_text);
            //设置一级标签数据
            text.setText(ServiceGuideActivity.this.parent.get(groupPosition));

            return text;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and they stay stable because the groups and children are fixed in
            // initData and never change.
            return true;
        }

        //是否选中指定位置上的子选项
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // A child must be selectable for onChildClick to be called for it.
            return true;
        }
    }
}
