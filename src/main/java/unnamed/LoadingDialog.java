/*
 * Shows a title-less loading dialog on a transparent window, with the message text if one is set
 * and the default loading string otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;

public class LoadingDialog extends Dialog {

    /**
     * Read only in onCreate, so it must be set before the dialog is first created to take effect.
     */
    public String message = null;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.sdk_login_load);
        TextView tv = findViewById(R.id.tv);
        if (!TextUtils.isEmpty(this.message)) {
            tv.setText(message);
        } else {
            tv.setText(R.string.dialog_loading);
        }
        // An alpha of 210 out of 255 leaves the layout background slightly see-through.
        findViewById(R.id.LinearLayout).getBackground().setAlpha(210);

    }
}
