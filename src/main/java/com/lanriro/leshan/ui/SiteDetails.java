/*
 * Shows one service site's name, opening hours, address and phone, taken from the intent extras
 * written by the site list. initDate must run before assignViews, because assignViews copies the
 * name, time, address and phone fields into the TextViews; in the other order they would show
 * empty text.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.lanriro.leshan.R;

public class SiteDetails extends BaseActivity {
   private Intent intent;
    private Bundle bl;
    private String name,time,address,phone;
    private TextView sitname,sitworkTimeDetails,sitworkTime,sitAdrdetails,sittel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sititemdedetails);
        initView();
        initDate();
        assignViews();
    }
    //数据传递
    private void initDate() {
        intent  = getIntent();
        // With no extras, bl is null and the getString calls below throw; a missing key only
        // yields null, which shows as empty text.
        bl= intent.getExtras();
        name = bl.getString("title");
        time = bl.getString("time");
        address =bl.getString("address");
        phone =bl.getString("phone");
    }

    private void initView() {
        setTitleText(getString(R.string.server_siteDe));
    }
    private void assignViews(){
        sitname =(TextView)findViewById(R.id.sitname);
        sitworkTimeDetails =(TextView)findViewById(R.id.sitworkTimeDetails);
        sitAdrdetails =(TextView)findViewById(R.id.sitAdrdetails);
        sittel =(TextView)findViewById(R.id.sittel);
        Log.e("TAG","............"+name+time+address+phone);
        sitname.setText(name);
        sitworkTimeDetails.setText(time);
        sitAdrdetails.setText(address);
        sittel.setText(phone);
    }
}
