package com.zenmedor.iaasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenmedor.iaasdk.view.SdkSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LauncherTest extends SdkTestBase {

    /** The manifest's launcher starts, on a fresh state, to the consent dialog over the info panel. */
    @Test
    public void launcherStartsToTheConsentDialog() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SdkSplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SdkSplashActivity.class, launch).setup().get();
        idle(1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.yes)).getText().toString());
        assertEquals("拒绝", ((TextView) dialog.findViewById(R.id.no)).getText().toString());
        assertEquals("示例游戏", ((TextView) activity.findViewById(R.id.sdk_start_name)).getText().toString());
    }
}
