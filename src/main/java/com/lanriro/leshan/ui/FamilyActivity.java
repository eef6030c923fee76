/*
 * Lists the family entries from G.getFamilyList. When the screen is opened with KEY_BOOL_SELECT
 * set to true, it returns the tapped entry's user ID to the caller under KEY_STR_SELECT_ID.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.FamilyAdapter;
import com.lanriro.leshan.entity.responses.FamilyEntity;
import com.lanriro.leshan.utils.G;

import java.util.ArrayList;

public class FamilyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_BOOL_SELECT = "KeySelect";

    public static final String KEY_STR_SELECT_ID = "KeySelectId";

    private ListView mFamilyList;

    private TextView mNoDataHint;

    private FamilyAdapter mAdapter;

    /**
     * Read once from the launching intent; it is false when the extra is absent.
     */
    private boolean mIsSelect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        // initView must run first, because initData fills the adapter that initView creates.
        initView();
        initData();
    }

    private void initData() {
        setTitleText(getString(R.string.account_family));
        mIsSelect = getIntent().getBooleanExtra(KEY_BOOL_SELECT, false);
        ArrayList<FamilyEntity> familyList = G.getFamilyList(this);
        // An empty list hides the ListView and shows the no_data hint. Otherwise the list is shown
        // and the adapter receives the entries.
        showList(!familyList.isEmpty());
        if (!familyList.isEmpty()) {
            mAdapter.setEntities(familyList);
        }
    }

    private void showList(boolean isShow) {
        mFamilyList.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mNoDataHint.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        mNoDataHint = (TextView) findViewById(R.id.no_data);
        mFamilyList = (ListView) findViewById(R.id.family_list);
        mAdapter = new FamilyAdapter(this);
        mFamilyList.setAdapter(mAdapter);
        mFamilyList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FamilyEntity item = mAdapter.getItem(position);
        // A null item from the adapter ends the click without setting a result.
        if (null == item)
            return;
        // Outside select mode, a tap has no effect.
        if (mIsSelect) {//选择模式
            Intent intent = new Intent();
            intent.putExtra(KEY_STR_SELECT_ID, item.getUserID());
            // Sets RESULT_OK with the user ID, then finishes so the caller's result handler
            // receives it.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
