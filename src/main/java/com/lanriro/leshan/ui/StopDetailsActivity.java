/*
 * Shows the details of one stop notice, passed in as a serialised StopEntity under the extra key
 * list. onCreate inflates the stop layout, finds the nine TextViews in assignViews, and only then
 * fills them in initData, since initData writes straight into those views.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.responses.StopEntity;

public class StopDetailsActivity extends BaseActivity {
    private static final String TAG = "StopDetailsActivity";
    private TextView title,reginfo,bTime,ETime,range,stopline,tranName,type,state;
    private StopEntity stoplist;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Bundle bundle=new Bundle();
        // The Bundle created above is replaced here; if the intent has no extras, bundle is null
        // and initData fails at getSerializable.
        bundle=this.getIntent().getExtras();
        setContentView(R.layout.stop);
        initView();
        assignViews();
        initData(bundle);
    }
    private void initData(Bundle bundle) {
        stoplist = (StopEntity) bundle.getSerializable("list");
        title.setText(stoplist.getTITLE());
        // RegInfo and StopType are nested objects, so if either is null this line or the type line
        // throws; plain null strings just show as empty text.
        reginfo.setText(stoplist.getRegInfo().getNAME());
        bTime.setText(stoplist.getBDATE());
        ETime.setText(stoplist.getEDATE());
        range.setText(stoplist.getSTOPRANGE());
        stopline.setText(stoplist.getSTOPLINE());
        tranName.setText(stoplist.getTRANNAME());
        type.setText(stoplist.getStopType().getTNAME());
        state.setText(stoplist.getSTATE());
    }
    private void initView() {
        setTitleText("停水详细公告");
    }

    private void assignViews() {
        title=(TextView)findViewById(R.id.title);
        reginfo=(TextView)findViewById(R.id.reginfo);
        bTime =(TextView)findViewById(R.id.b_time);
        ETime =(TextView)findViewById(R.id.E_time);
        range =(TextView)findViewById(R.id.range);
        stopline =(TextView)findViewById(R.id.stopline);
        tranName =(TextView)findViewById(R.id.tran_name);
        type =(TextView)findViewById(R.id.type);
        state =(TextView)findViewById(R.id.state);
    }
}
