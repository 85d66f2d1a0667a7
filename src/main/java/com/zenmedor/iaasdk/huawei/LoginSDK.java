/*
 * Wraps Huawei game-services account login as one lazily created instance. init sets up the game
 * apps client with an anti-addiction exit hook. On success it marks the instance ready, shows the
 * floating buoy and checks for app updates; on failure it retries after 3 s or through a network
 * dialog. Login and LoginGetInfo try a silent sign-in and fall back to the interactive sign-in
 * screen, whose result arrives through onActivityResult, then fetch the game player. Each reported
 * outcome goes through onLoginFinish, which updates isLogin and sends a JSON summary to the stored
 * LoginResult.
 */
package com.zenmedor.iaasdk.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SdkManager;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsHelper;
import unnamed.LoadingDialog;

public class LoginSDK {

    /**
     * Codes 0 to -5 are the fixed outcomes. onLoginFinish can also receive -100 for failures that
     * are not ApiExceptions, and raw ApiException status codes passed on by getGamePlayer.
     */
    public interface LoginResult {
        //登录结果
        int SUCCESS = 0;
        int SIGNIN_INTENT_IS_NULL = -1;
        int SIGNIN_RESULT_IS_EMPTY = -2;
        int SIGN_IN_FAILED = -3;
        int FAILED_TO_CONVERT_JSON = -4;
        int NOT_INIT = -5;

        /**
         * openId is null on failure; result is a JSON string holding code, plus openId and
         * photoUri when present.
         */
        void OnLoginFinish(String openId,int code,String result);
    }
    private final static String TAG = "Bth_Login";
    private static LoginSDK instance;
    /**
     * Set only by init's success listener; it gates Login, LoginGetInfo, initSDK and both float
     * window calls.
     */
    private boolean hasInit;
    private int loginReTryTimes = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getLoginSDK, so
     * the delayed retries run there.
     */
    private Handler handler = new Handler();
    private LoginResult loginResult;
    private boolean isLogin = false;
    private String photoUri;
    /**
     * Request code for the interactive sign-in screen; the host activity has to forward its
     * onActivityResult here for the result to be handled.
     */
    private static final int SIGN_IN_INTENT = 300;
    private LoadingDialog dialog;

    /**
     * Builds a non-cancelable loading dialog on the activity current at first use; dismissDialog
     * later drops it and showLoadingDialog rebuilds it.
     */
    private LoginSDK() {
        Activity activity = getActivity();
        dialog = new LoadingDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Counts the attempt, then re-enters Login with null so the callback stored earlier is kept.
     */
    private Runnable tryLogin = new Runnable() {
        @Override
        public void run() {
            loginReTryTimes++;
            LogUtil.SDKLog(TAG,"loginReTryTimes=="+loginReTryTimes);
            Login(null);
        }
    };
    /**
     * Queued by init for its 3 s automatic retries.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            init();
        }
    };
    /**
     * One update callback instance is shared by every checkUpdate call.
     */
    private Callback callback = new Callback();

    private void checkUpdate() {
        //检测更新
        JosApps.getAppUpdateClient(getActivity()).checkAppUpdate(getActivity(), callback);
    }

    /**
     * The field is cleared in finally, even if dismiss throws, so the next showLoadingDialog
     * builds a new dialog against the activity current at that time.
     */
    private void dismissDialog() {
        try {
            if(dialog!=null && dialog.isShowing()) {
                LogUtil.SDKLog(TAG, "dismissDialog");
                dialog.dismiss();
            }
        }catch (Exception e){

        }finally {
            dialog = null;
        }

    }

    private Activity getActivity(){
        return CommonData.getActivity();
    }

    /**
     * Final step of every sign-in path: fetches the player for the current activity and reports
     * its openId, or an error code.
     */
    private void getGamePlayer() {
        LogUtil.SDKLog(TAG,"getGamePlayer");
        Task<Player> task = Games.getPlayersClient(getActivity()).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                dismissDialog();
                LogUtil.SDKLog(TAG,"openId:" + player.getOpenId());
                onLoginFinish(player.getOpenId(),LoginResult.SUCCESS);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                dismissDialog();
                // -100 covers any failure that is not an ApiException; ApiExceptions report their
                // own status code instead.
                int errorCode = -100;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    errorCode = apiException.getStatusCode();
                    String rtnMessage = "rtnCode:" + apiException.getStatusCode();
                    LogUtil.SDKLog(TAG,"getGamePlayer " + rtnMessage);
                    // For these two status codes the client is initialized again before the
                    // failure is reported; the login itself is not retried here.
                    if (7400 == errorCode || 7018 == errorCode) {
                        init();
                    }
                }
                onLoginFinish(null,errorCode);
            }
        });
    }

    /**
     * The first call fixes the handler's looper and builds the first loading dialog.
     */
    public static LoginSDK getLoginSDK(){
        if(instance==null){
            instance = new LoginSDK();
        }
        return instance;
    }

    private void init() {
        LogUtil.SDKLog(TAG,"init...");
        // Cancels any queued retry so a direct call and a delayed one do not both run.
        handler.removeCallbacks(initRunnable);
        Activity activity = getActivity();
        AccountAuthParams mParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);

        // When the anti-addiction service asks the game to exit, the activity is finished and the
        // process ends.
        AntiAddictionCallback callback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                activity.finish();
                System.exit(0);
            }
        };

        ResourceLoaderUtil.setmContext(activity);
        appsClient.init(new AppParams(mParams, callback)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.SDKLog(TAG,"init...");
                // From here, Login goes straight to silent sign-in instead of polling every 2 s.
                hasInit = true;
                Games.getBuoyClient(activity).showFloatWindow();
                checkUpdate();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    // Status 7002 is treated as a network error. A non-cancelable dialog lets the
                    // user retry init at once instead of waiting for the timer.
                    if (((ApiException)e).getStatusCode() == 7002) {
                        LogUtil.SDKLog(TAG,"Network error");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.no_network_message)
                                .setNegativeButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        init();
                                    }
                                })
                                .setCancelable(false).show();
                    } else {
                        LogUtil.SDKLog(TAG,"Init Error!");
                        // Any other failure retries every 3 s, with no limit in this method.
                        handler.postDelayed(initRunnable,3000);
                    }
                } else {
                    LogUtil.SDKLog(TAG,"Init Error!");
                    handler.postDelayed(initRunnable,3000);
                }
            }
        });
    }
    private void onLoginFinish(String openId, int errorCode) {
        // Any non-zero code, including -100 and raw status codes, counts as logged out.
        if(errorCode==LoginResult.SUCCESS){
            isLogin = true;
            // On success the openId is handed to analytics and SdkManager is told the app resumed.
            AnalyticsHelper.setOpenId(openId);
            SdkManager.onAppResume();
        }else {
            isLogin = false;
        }
        // Without a registered LoginResult, the outcome only updates isLogin.
        if(loginResult!=null) {
            // Example: success with openId abc and no avatar gives {"openId":"abc","code":0}; a
            // failure gives only the code.
            JSONObject object = new JSONObject();
            try {
                if (openId!=null) {
                    object.put("openId", openId);
                }
                if (!TextUtils.isEmpty(photoUri)) {
                    object.put("photoUri", photoUri);
                }
                object.put("code", errorCode);
            } catch (Exception e) {
                Log.i(TAG, "", e);
            }
            LogUtil.AdLog(TAG,"登录结果，errorCode="+errorCode);
            loginResult.OnLoginFinish(openId, errorCode,object.toString());
        }
    }

    //loading状态
    private void showLoadingDialog() {
        // Rebuilds the dialog after dismissDialog cleared it, but does nothing when no live
        // activity exists.
        LogUtil.SDKLog(TAG,"showLoading");
        if(dialog==null) {
            Activity activity = CommonData.getActivity();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
            dialog = new LoadingDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        if (dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 通过华为账号启动登录界面，用户根据提示输入帐号、密码完成登录过程。
     */
    private void signInNewWay(AccountAuthParams authParams) {
        //登录
        Intent intent = AccountAuthManager.getService(getActivity(), authParams).getSignInIntent();
        // The outcome returns through onActivityResult with request code 300.
        getActivity().startActivityForResult(intent, SIGN_IN_INTENT);
    }

    /**
     * 定义回调接口用来接收华为事件
     */
    public class Callback implements CheckUpdateCallBack {
        @Override
        public void onUpdateInfo(Intent intent) {
            // Called with the result of checkUpdate, which init triggers after a successful setup.
            LogUtil.SDKLog(TAG,"init...");
            if (intent != null) {
                // Missing extras fall back to -99 for the numbers and false for the exit flag.
                int status = intent.getIntExtra("status", -99);
                LogUtil.SDKLog(TAG,"check update status is:" + status);
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                LogUtil.SDKLog(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // An update exists only when the payload is an ApkUpgradeInfo; it is shown as a
                // dialog when an activity is available.
                if (info instanceof ApkUpgradeInfo) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        JosApps.getAppUpdateClient((Context)activity)
                                .showUpdateDialog(activity, (ApkUpgradeInfo)info, false);
                    }
                    LogUtil.SDKLog(TAG,"check update success and there is a new update");
                }
                LogUtil.SDKLog(TAG,"check update isExit=" + isExit);
                // The flag is named for the user cancelling a compulsory update; when it is set
                // the whole process exits.
                if (isExit) {
                    System.exit(0);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }

    /**
     * Silent sign-in using the ID-only params; success continues to getGamePlayer.
     */
    private void unauthorizedLogin(){
        LogUtil.SDKLog(TAG,"unauthorizedLogin...");
        showLoadingDialog();
        Task<AuthAccount> task = AccountAuthManager.getService(getActivity(), getUnauthorizedLoginParams()).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                LogUtil.SDKLog(TAG,"authCode received");
                //登陆成功获取用信息
                getGamePlayer();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The loading dialog closes; ApiException failures fall back to the interactive
                // sign-in, and any other failure is reported as -100.
                dismissDialog();
                if (e instanceof ApiException) {
                    signInNewWay(getUnauthorizedLoginParams());
                } else {
                    onLoginFinish(null, -100);
                }
            }
        });
    }

    //登陆尝试次数限制
    public void Login(LoginResult result){
        LogUtil.SDKLog(TAG,"Login....");
        if(result!=null) {
            loginResult = result;
        }
        //login
        if(hasInit){
            //未授权登陆尝试
            this.unauthorizedLogin();
        }else{
            // Each tryLogin run adds one before calling back in. With init still pending, the
            // count exceeds 15 on the 16th retry, about 32 s after the first call at 2 s per
            // retry, and NOT_INIT is reported.
            if(loginReTryTimes>15){
                onLoginFinish(null,LoginResult.NOT_INIT);
                return;
            }
            // Removing first keeps at most one retry queued even when Login is called repeatedly.
            handler.removeCallbacks(tryLogin);
            handler.postDelayed(tryLogin,2000);
        }
    }
    /**
     * Unlike Login, this reports NOT_INIT at once instead of waiting for init, and signs in with
     * the full game params so the avatar can be captured.
     */
    public void LoginGetInfo(LoginResult result){
        if(result!=null) {
            loginResult = result;
        }
        LogUtil.SDKLog(TAG,"LoginGetInfo....");
        if(hasInit){
            this.signIn();
        }else{
            LogUtil.SDKLog(TAG,"not init....");
            onLoginFinish(null,LoginResult.NOT_INIT);
        }
    }

    //以下为华为登陆所需要的
    public AccountAuthParams getAuthParams() {
        // Full game sign-in params, used by signIn and its interactive fallback.
        AccountAuthParamsHelper paramsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        return paramsHelper.createParams();
    }

    /**
     * ID-only params, used by unauthorizedLogin and its interactive fallback.
     */
    public AccountAuthParams getUnauthorizedLoginParams() {
        AccountAuthParamsHelper paramsHelper = new AccountAuthParamsHelper();
        return paramsHelper.setId().createParams();
    }

    public void initSDK(){
        // Returns once a previous init has succeeded.
        if(hasInit){
            return;
        }
        this.init();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (SIGN_IN_INTENT == requestCode) {
            // A null intent yields -1 and an empty result string yields -2, both without parsing.
            if (intent == null) {
                onLoginFinish(null,LoginResult.SIGNIN_INTENT_IS_NULL);
                return;
            }
            String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                onLoginFinish(null,LoginResult.SIGNIN_RESULT_IS_EMPTY);
                return;
            }
            try {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                // Status 0 means the user signed in; the player is then fetched for the openId,
                // and any other status yields -3.
                if (0 == signInResult.getStatus().getStatusCode()) {
                    LogUtil.SDKLog(TAG,"authCode received");
                    getGamePlayer();
                } else {
                    onLoginFinish(null,LoginResult.SIGN_IN_FAILED);
                    return;

                }
            } catch (JSONException json) {
                // An unparsable result string yields -4.
                onLoginFinish(null,LoginResult.FAILED_TO_CONVERT_JSON);
            }
        }

    }

    public void onPause() {
        // Before init succeeds there is no buoy to hide; the host must call onPause and onResume
        // from its own lifecycle.
        if(hasInit) {
            Games.getBuoyClient(getActivity()).hideFloatWindow();
        }
    }

    public void onResume() {
        if(hasInit) {
            Games.getBuoyClient(getActivity()).showFloatWindow();
        }
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }
    /**
     * 登录
     */
    public void signIn() {
        showLoadingDialog();
        Task<AuthAccount> task = AccountAuthManager.getService(getActivity(), getAuthParams()).silentSignIn();
        task.addOnSuccessListener(authAccount -> {
            //登陆成功获取用信息
            getGamePlayer();
            // onLoginFinish reads photoUri later and adds it to the JSON only when it is
            // non-empty.
            photoUri = authAccount.getAvatarUriString();
        }).addOnFailureListener(e -> {
            dismissDialog();
            // Same fallback as unauthorizedLogin, but with the full game params.
            if (e instanceof ApiException) {
                signInNewWay(getAuthParams());
            } else {
                onLoginFinish(null, -100);
            }
        });
    }
}
