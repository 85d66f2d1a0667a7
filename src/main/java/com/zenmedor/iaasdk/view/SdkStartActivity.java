/*
 * Start screen that gates entry to the host game on login. onCreate hands the activity to
 * CommonData, loads SdkMetaConfig and builds a full-screen layout. It launches straight through if
 * LoginSDK already reports a login, then initialises the login SDK. The enter button and every
 * retry call SdkManager.login, whose callback lands in showLoginResult: code 0 launches the main
 * activity, anything else shows a blocking retry-or-exit dialog. launchMainActivity finds its
 * target through the sdk_main_activity_action manifest meta-data and finishes this screen in every
 * case.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SdkManager;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.zenmedor.iaasdk.utils.LogUtil;

import java.util.List;

import unnamed.LogcatHelper;
import unnamed.SdkData;
import unnamed.SdkMetaConfig;

public class SdkStartActivity extends Activity {
    /*
     * 展示登录结果，如果登录失败，提示用户重试
     */
    public void showLoginResult(String playerId, int resultCode, String msg) {
        // Any nonzero code counts as failure; only 0 goes on to the game.
        if (resultCode != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SdkStartActivity.this);
            // The dialog is not cancelable, so the back key cannot dismiss it; the user must
            // choose exit or retry.
            AlertDialog alertDialog = builder.setMessage(R.string.dialog_login_failed)
                    .setNegativeButton(R.string.dialog_exit,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.AdLog("SdkActivity", "自动登录失败，点击退出，错误码：" + resultCode);
                                    finish();
                                    // finish alone would leave the process running; exiting ends
                                    // the whole app once the user declines to retry.
                                    System.exit(0);
                                }
                            })
                    .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.AdLog("SdkActivity", "登录重试");
                            // The retry's result feeds back into this same method, so each failure
                            // shows a new dialog until a login succeeds or the user exits.
                            SdkManager.login(new LoginSDK.LoginResult() {
                                @Override
                                public void OnLoginFinish(String playerId, int resultCode, String msg) {
                                    showLoginResult(playerId, resultCode, msg);
                                }
                            });
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // 登录成功，进入游戏
            launchMainActivity();
        }
    }

    /*
     * 如果已登录，则直接进入游戏
     */
    private void enterIfLoggedIn() {
        // Runs before initSDK, so it depends on login state LoginSDK already holds; even when it
        // launches and finishes, onCreate still goes on to initSDK.
        if (LoginSDK.getLoginSDK().isLogin()) {
            launchMainActivity();
        }
    }

    /*
     * 转发onActivityResult给SDK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the login SDK reach it only through this forwarding.
        LoginSDK.getLoginSDK().onActivityResult(requestCode, resultCode, data);
    }

    /*
     * activity生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonData.initActivity(this);

        SdkMetaConfig.init(this);

        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sdk_activity_start);
        initViews();

        LogUtil.SDKLog("SdkActivity", "已同意隐私协议，开始初始化...");
        enterIfLoggedIn();
        LoginSDK.getLoginSDK().initSDK();
    }

    @Override
    protected void onDestroy() {
        LogUtil.SDKLog("SdkActivity", "onDestory");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Log capture through LogcatHelper runs only between onResume and onPause, in step with
        // the SDK's own pause and resume calls.
        LoginSDK.getLoginSDK().onPause();
        LogcatHelper.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonData.initActivity(this);
        LoginSDK.getLoginSDK().onResume();
        LogcatHelper.getInstance().startLog();
    }

    private void initViews() {
        ImageView startLogo = findViewById(R.id.sdk_start_logo);
        // A resource ID of 0 means no start icon is configured, so the logo view is removed from
        // layout instead of being left empty.
        if (CommonData.startIcon != 0) {
            startLogo.setImageResource(CommonData.startIcon);
        } else {
            startLogo.setVisibility(View.GONE);
        }

        TextView appName = findViewById(R.id.sdk_start_name);
        appName.setText(SdkData.getAppName());

        TextView companyName = findViewById(R.id.sdk_start_company);
        companyName.setText(CommonData.companyStr);
        TextView companyCodeName = findViewById(R.id.sdk_start_company_code);
        companyCodeName.setText(CommonData.companyCodeStr);

        Button enterButton = findViewById(R.id.sdk_start_btn);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.login(new LoginSDK.LoginResult() {
                        @Override
                        public void OnLoginFinish(String playerId, int resultCode, String msg) {
                            showLoginResult(playerId, resultCode, msg);
                        }
                    });
            }
        });
    }

    /*
     * 拉起主Activity
     */
    private void launchMainActivity() {
        Intent intent = null;
        ApplicationInfo appInfo;
        try {
            // The checked NameNotFoundException is rethrown unchecked, so a failure here crashes
            // instead of skipping the launch.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        String mainAction = appInfo.metaData.getString("sdk_main_activity_action");
        // 如果有多个选项：
        // 优先选MainActivity Action对应的Activity列表中包名与当前app包名相等的项
        // 否则保留原Intent
        intent = new Intent(mainAction);
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // With several matches, the first from this app's own package is targeted explicitly by
        // class name; if none belongs to this package, the action intent is kept. With exactly one
        // match, the action intent is also kept unchanged.
        if (infos != null && infos.size() > 1) {
            for (ResolveInfo resolveInfo : infos) {
                if (resolveInfo.activityInfo.packageName.equals(getPackageName())) {
                    intent = new Intent();
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
            }

        } else if (infos == null || infos.size() <= 0) {
            // With no match nothing is started, but finish below still closes this screen.
            Log.e("YWT", "No Activity found to handle Intent. Action:" + "sdk_main_activity_action");
            intent = null;
        }

        if (intent != null) {
            startActivity(intent);
        }
        // Runs in every case, so the start screen leaves the back stack once a launch has been
        // attempted.
        finish();
    }
}
