/*
 * Family details screen: onCreate sets the layout, then reads the FamilyEntity passed under
 * KEY_FAMILY_SELECT_FAMILY into mFamily.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.responses.FamilyEntity;

/**
 * 家庭详情
 */

public class FamilyDetailsActivity extends BaseActivity {
    public static final String KEY_FAMILY_SELECT_FAMILY = "KeySelectFamily";
    private FamilyEntity mFamily;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_details);
        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        // mFamily is null when the launching intent has no extra under this key.
        mFamily = getIntent().getParcelableExtra(KEY_FAMILY_SELECT_FAMILY);

    }

}
