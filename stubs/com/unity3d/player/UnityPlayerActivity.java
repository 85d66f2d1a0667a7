package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.SdkManager;

/**
 * Stand-in for the Unity game that embeds this SDK, which is not rebuilt here. It does only what
 * the game does with the SDK: registers its activity, starts the SDK, and passes on its resume,
 * pause and activity results.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view stands in for the player view that Unity's activity shows.
        setContentView(new FrameLayout(this));
        CommonData.initActivity(this);
        SdkManager.init(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onAppResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onAppPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.handleActivityResult(requestCode, resultCode, data);
    }
}
