package com.zenmedor.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import unnamed.PrefsHelper;

/**
 * State shared by the whole SDK: the application context that the start hands over, the game's
 * current activity, the consent to the privacy terms and the texts of the info panel.
 */
public class CommonData {
    public static int startIcon;
    public static String companyStr;
    public static String companyCodeStr;
    private static Context context;
    private static Activity activity;

    public static void initContext(Context appContext) {
        // The application context is kept rather than the caller's object, so this static field
        // never holds on to an activity. A null appContext throws here.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void initActivity(Activity current) {
        // Each call replaces the stored activity. Nothing clears it, so it can still point at a
        // finished activity until the next call.
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * A debuggable build logs; a release build logs only when the remote config asks for it.
     */
    public static boolean isDebug() {
        // This returns false until initContext has run.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The consent is kept with the SDK's other preferences, so it survives a restart.
     */
    public static boolean hasPrivacyAgree() {
        // Before any consent is stored, the answer is false.
        return PrefsHelper.getInstance().getBoolean("privacy_agree", false);
    }

    public static void setPrivacyAgree(boolean agree) {
        PrefsHelper.getInstance().putBoolean("privacy_agree", agree);
    }
}
