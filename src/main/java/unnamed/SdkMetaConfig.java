/*
 * Reads the application's meta-data and copies the start icon resource and the two company strings
 * into CommonData's static fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * Fills the info panel's logo and company texts from the app's meta-data.
 */
public abstract class SdkMetaConfig {

    public static void init(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Without meta-data the fields keep what they held; a missing key gives 0 for the icon
            // and null for the strings.
            if (meta != null) {
                CommonData.startIcon = meta.getInt("sdk_start_icon");
                CommonData.companyStr = meta.getString("sdk_company");
                CommonData.companyCodeStr = meta.getString("sdk_company_code");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.SDKLog("SdkMetaConfig", "no meta-data: " + e);
        }
    }
}
