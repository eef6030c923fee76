/*
 * Personal page of the app. It shows a grid of modules from ModuleUtils.getMyModules, and tapping
 * one starts that module's intent if it has one. On each onResume the screen checks UserInfoManger
 * for a current user. With a user, it hides the login button, shows the title bar's right control
 * and draws the avatar. Without one, it shows the login button and hides that control.
 */
package com.lanriro.leshan.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.ModuleAdapter;
import com.lanriro.leshan.beans.ModuleItem;
import com.lanriro.leshan.beans.UserInfo;
import com.lanriro.leshan.utils.ImageUtils;
import com.lanriro.leshan.utils.ModuleUtils;
import com.lanriro.leshan.utils.UserInfoManger;
import com.lanriro.leshan.utils.Utility;

public class MyActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ModuleAdapter 	mModuleAdapter;

	private ImageView 		mHeaderView;

	private View 			mContent;

	private Button 			mLoginBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// initView creates the adapter before initData hands it the module list.
		initView();
		initData();
	}

	private void initData() {
		mModuleAdapter.setModules(ModuleUtils.getMyModules(this));
	}

	private void initView() {
		setTitleText(getString(R.string.myself));

		GridView moduleList = (GridView) findViewById(R.id.module_list);
		mHeaderView = (ImageView) findViewById(R.id.header_icon);
		moduleList.setOnItemClickListener(this);

		mModuleAdapter = new ModuleAdapter(this);
		moduleList.setAdapter(mModuleAdapter);
		mContent = findViewById(R.id.main_content);
		mLoginBt = (Button) findViewById(R.id.login_bt);
		mLoginBt.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The check runs in onResume, not onCreate, so a login or logout done on another screen
		// shows up when the user returns here.
		UserInfo userInfo = UserInfoManger.getsInstance(this).getUserInfo();
		if (userInfo != null) {
			mLoginBt.setVisibility(View.GONE);

			setRightVisiable(View.VISIBLE);

			updateUserContent(userInfo);

		} else {
			mLoginBt.setVisibility(View.VISIBLE);

			setRightVisiable(View.GONE);
		}
	}

	/**
	 * Always draws the bundled default_avatar, whatever the user info holds. It is rounded with a
	 * 100 dp size converted to pixels through Utility.dip2px.
	 */
	private void updateUserContent(UserInfo userInfo) {
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
		Bitmap result = ImageUtils.getRoundedCornerBitmap(srcBitmap, Utility.dip2px(this, 100));
		mHeaderView.setImageBitmap(result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ModuleItem moduleItem = mModuleAdapter.getItem(position);
		// Items with no intent, or a null item, are ignored instead of starting an activity.
		if (moduleItem != null && moduleItem.getIntent() != null) {
			startActivity(moduleItem.getIntent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
