package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for the app update client: there is no store here, so a check reports that no update
 * exists, and the update dialog only says that one does.
 */
public class AppUpdateClient {
    /**
     * The status of an update check that found no newer version.
     */
    public static final int NO_UPGRADE_INFO = 3;

    /**
     * Always reports no update, whatever the store holds.
     */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO)));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        new AlertDialog.Builder(context).setMessage("发现新版本").setPositiveButton("确定", null).show();
    }
}
