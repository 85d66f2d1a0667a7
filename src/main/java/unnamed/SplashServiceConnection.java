package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * Binding to HMS's splash service wakes it for the splash ad; once it is connected the SDK has no
 * more use for it and lets it go.
 */
public class SplashServiceConnection implements ServiceConnection {
    /**
     * Must be the context that bound, since unbindService takes the same connection on the same
     * context.
     */
    public Context context;

    public SplashServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.SDKLog("SplashServiceConnection", "onServiceConnected " + name);
        // Unbinding as soon as it connects: the bind only had to start the service.
        context.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.SDKLog("SplashServiceConnection", "onServiceDisconnected " + name);
    }
}
