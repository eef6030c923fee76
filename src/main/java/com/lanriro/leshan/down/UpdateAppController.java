/*
 * Checks for a newer build through the FIR SDK and, when one exists, asks the user whether to
 * download it, reporting the outcome through onUpdateListener. checkVersion() starts the check; a
 * successful reply goes to updateApp(), which compares versions and shows a dialog whose accept
 * button starts UpdateAppManager's download. Where no dialog is shown, or the user declines, the
 * listener gets false; only accepting gives true.
 */
package com.lanriro.leshan.down;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.responses.FIRUpdateResponse;
import com.lanriro.leshan.utils.AlertDialogManager;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.NetUtils;
import com.lanriro.leshan.view.CustomAlertDialog;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

public class UpdateAppController {
    
    private static final String TAG = "UpdateAppController";
    
    private CustomAlertDialog mDialog;
    
    private Activity mAct;
    
    /**
     * Optional; each report is skipped while it is null.
     */
    private onUpdateListener mOnUpdateListener;


    /**
     * The shared UpdateAppManager instance, also read by isUpdating().
     */
    private UpdateAppManager mUpdaterManager;

    public UpdateAppController(Activity context) {
        mAct = context;
        mUpdaterManager = UpdateAppManager.getInstance(context);
    }

    public void setOnUpdateListener(onUpdateListener listener) {
        mOnUpdateListener = listener;
    }

    /**
     * 检查版本信息
     */
    public void checkVersion() {
        // With no network the listener is told false at once and no check is made.
        boolean isNetAvailable = NetUtils.isNetworkConnected(mAct);
        if (isNetAvailable) {
            // 通过 fir.im 检查新版本
            FIR.checkForUpdateInFIR("YOUR_FIR_API_TOKEN", new VersionCheckCallback() {
                @Override
                public void onSuccess(String versionJson) {
                    Log.e(TAG, "check from fir.im success! \n" + versionJson);
                    updateApp(versionJson);
                }

                @Override
                public void onFail(Exception exception) {
                    // A failed check counts as no update.
                    Log.e(TAG, "check fir.im fail! \n" + exception.getMessage());
                    if (mOnUpdateListener != null) {
                        mOnUpdateListener.onUpdate(false);
                    }
                }
            });
        } else if (mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(false);
        }

    }

    public boolean isUpdating() {
        return mUpdaterManager.isIsDowning();
    }

    /**
     * 解析服务端返回数据并弹出更新提示信息。
     * 
     * @param response
     */
    private void updateApp(String response) {
        FIRUpdateResponse updateApp = null;
        int installedVersion = 0;
        try {
            updateApp = JsonUtils.parseJson(response, FIRUpdateResponse.class);
            // If only this lookup fails, installedVersion stays 0, so any parsed version above 0
            // counts as newer, e.g. a server version of 3.
            installedVersion = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure leaves updateApp null and is reported as "no update". Only a version
        // number above the installed versionCode is taken as newer.
        if (updateApp != null 
                && updateApp.getVersion() > installedVersion
                && !mAct.isFinishing()) {
            // Final so the accept listener can use it; the dialog shows the reply's name and
            // changelog.
            final String installUrl = updateApp.getInstallUrl();
            mDialog = AlertDialogManager.showCustomDialog(mAct, updateApp.getName(), updateApp.getChangelog(),
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only reports false; nothing is downloaded.
                            if (mOnUpdateListener != null) {
                                mOnUpdateListener.onUpdate(false);
                            } 
                        
                        }
                    }, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download starts before true is reported, so when external
                            // storage is mounted, isUpdating() already reads true inside the
                            // listener.
                            mUpdaterManager.download(installUrl);
                            if (mOnUpdateListener != null) {
                                mOnUpdateListener.onUpdate(true);
                            }
                        }
                    });
            // The back key and outside touches cannot dismiss the dialog.
            mDialog.setCancelable(false);
            mDialog.setLeftText(mAct.getString(R.string.no_update));
            mDialog.setRightText(mAct.getString(R.string.update_now));
        } else if (mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(false);
        }
    }
    
    /**
     * Dismisses any open dialog and drops the reference; a second call does nothing because the
     * field is then null.
     */
    public void exit() {
        if(mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Receives true only when the user accepts the update.
     */
    public interface onUpdateListener {
        public void onUpdate(boolean isNeedUpdate);
    }
}
