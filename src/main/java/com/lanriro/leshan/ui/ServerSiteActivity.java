/*
 * Shows a list of service sites fetched from a web service and opens a detail screen for the
 * tapped site. onCreate sends the POST request and then builds the list and its adapter. The
 * success callback parses the BList array in updateView and hands it to the adapter. The activity
 * and its inner ViewAdapter share the siteEntities list: the adapter counts and draws rows
 * from it, and the click handler reads the same index from it to fill the extras for SiteDetails.
 */
package com.lanriro.leshan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.beans.SiteItem;
import com.lanriro.leshan.entity.requests.ServerSitRequest;
import com.lanriro.leshan.entity.responses.ServerSitEntity;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.net.Urls;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.RequestUtils;
import com.lanriro.leshan.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 服务网点
 */

public class ServerSiteActivity extends BaseActivity {
    private ListView siteListView;
    private ViewAdapter adapter;
    private LayoutInflater layoutInflater;
    private String title, worktime, address, phone;//数据
    private Intent intent;
    private List<SiteItem> listitem = new ArrayList<SiteItem>();
    /**
     * Single data list shared by the activity and ViewAdapter; the adapter keeps no copy, so
     * anything that reassigns or clears this field changes what the list shows.
     */
    private ArrayList<ServerSitEntity> siteEntities=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_site);
        initView();
        // The request is sent before the adapter below is created, and the adapter must exist by
        // the time the success callback reaches updateView.
        serviceSit("");
        siteListView = (ListView) findViewById(R.id.siteListView);
        adapter = new ViewAdapter(this);
        siteListView.setAdapter(adapter);
        layoutInflater = getLayoutInflater();
        layoutInflater.inflate(R.layout.siteitem, null);
        siteListView.setAdapter(adapter);

        //点击查看详情data数据传递
        siteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(ServerSiteActivity.this, SiteDetails.class);
                Bundle bl = new Bundle();
                // The position indexes siteEntities, the same list that getCount and getView
                // use, so the row and its data line up; SiteDetails reads back the keys title,
                // time, address and phone.
                bl.putString("title", siteEntities.get(position).getTITLE());
                bl.putString("time", siteEntities.get(position).getYYSJ());
                bl.putString("address", siteEntities.get(position).getADDR());
                bl.putString("phone", siteEntities.get(position).getPHONE());
                intent.putExtras(bl);
                startActivity(intent);
            }
        });

    }

    private void serviceSit(String rid) {
        ServerSitRequest sitRequest = new ServerSitRequest();
        sitRequest.setRid(rid);
        // If serialisation throws, the trace is printed, data stays null, and the request is still
        // posted.
        String data = null;
        try {
            data = JsonUtils.toString(sitRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestUtils.post(this, Urls.ARRAGE_GET_NET_LIST, data,
                new BaseAsyncHttpHandler() {

            @Override
            protected void onExtSuccess(int statusCode, Header[] headers, String response) {
                super.onExtSuccess(statusCode, headers, response);
                Log.i("TAG",response);
                updateView(response);

            }

            @Override
            protected void onExtFailure(int statusCode, Header[] headers, String response, Throwable error) {
                super.onExtFailure(statusCode, headers, response, error);
                // On failure only the stop_message toast is shown, and the list keeps its current
                // rows.
                Utility.showToast(ServerSiteActivity.this, getString(R.string.stop_message));
            }
        });

    }

    private void updateView(String response) {
        try {
            JSONArray array = (JSONArray) JsonUtils.getJsonValueByKey(response, "BList");
            // Walks the array from last to first, so sites appear in reverse server order: BList
            // [A, B, C] becomes rows C, B, A. Entries are appended to whatever the list already
            // holds.
            for (int i = array.length() - 1; i >= 0; i--) {
                ServerSitEntity serSitEntity = new ServerSitEntity();
                serSitEntity.setTITLE(array.getJSONObject(i).getString("TITLE"));
                serSitEntity.setADDR(array.getJSONObject(i).getString("ADDR"));
                serSitEntity.setPHONE(array.getJSONObject(i).getString("PHONE"));
                serSitEntity.setYYSJ(array.getJSONObject(i).getString("YYSJ"));
                siteEntities.add(serSitEntity);
            }
            // Passes the same list object back, so in effect this only calls notifyDataSetChanged.
            // If a key such as PHONE is missing, getString throws, the rows parsed so far stay in
            // the list, and this notify is skipped.
            adapter.setSitEntities(siteEntities);
        } catch (JSONException e) {
            Log.e("TAG", "解析失败" + e.getMessage());
        }
    }

    private void initView() {
        setTitleText(getString(R.string.server_site));
    }

    /**
     * 定一个自定义的适配器
     */

    class ViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Activity mAct;

        public ViewAdapter(Activity act) {
            mAct = act;
            mInflater = LayoutInflater.from(act);
        }

        @Override
        public int getCount() {
            return siteEntities.size();
        }

        /**
         * Replaces the outer siteEntities field rather than an adapter copy; null is ignored,
         * so the current rows stay.
         */
        public void setSitEntities(ArrayList<ServerSitEntity> sitEntities) {
            if (sitEntities != null) {
                siteEntities = sitEntities;
                notifyDataSetChanged();
            }
        }

        public void clear() {
            siteEntities.clear();
            notifyDataSetChanged();
        }
        @Override
        public Object getItem(int position) {
            return siteEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view =convertView;
            ViewHolder vh ;
            // Only new rows inflate siteitem and cache their two TextViews in a ViewHolder tag;
            // recycled rows reuse that tag.
            if(convertView==null) {
                view = mInflater.inflate(R.layout.siteitem,null);
                vh = new ViewHolder();
                vh.name = (TextView)view.findViewById(R.id.sitname);
                vh.address =(TextView)view.findViewById(R.id.siteAddress);
                view.setTag(vh);
            }else{
                vh =(ViewHolder)view.getTag();
            }
            //获取数据集中的对象并赋值给View层
            ServerSitEntity siteEntity = siteEntities.get(position);
            vh.name.setText(siteEntity.getTITLE());
            vh.address.setText(siteEntity.getADDR());
            // After binding, these activity fields hold the values of the most recently bound row,
            // not the tapped one; the click handler reads from the list instead.
            title=siteEntity.getTITLE();
            worktime=siteEntity.getYYSJ();
            address=siteEntity.getADDR();
            phone=siteEntity.getPHONE();
            Log.e("TAG","+++++++++++"+title+worktime+address+phone);
            return view;

        }
        class ViewHolder{
            TextView name;
            TextView address;
        }

    }


}
