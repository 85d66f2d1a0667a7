/*
 * Confirmation dialog that keeps its title, message, button captions and click callbacks in
 * fields, then pushes them into the layout once in onCreate, which Dialog runs on first show. The
 * setters must therefore be called before show() for their values to appear. Clicks go to the
 * stored listeners without dismissing the dialog. Each time the window gains focus, its width is
 * recomputed from screen size and orientation.
 */
package com.zenmedor.iaasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;

import java.lang.reflect.Field;

import unnamed.AdIdResolver;

public class CommonDialog extends Dialog {
    private String title;
    private CharSequence message;

    private TextView messageView;
    private String positiveText;
    private PositiveListener positiveListener;
    private String negativeText;
    private NegativeListener negativeListener;

    private Button positiveButton;
    private Button negativeButton;
    private TextView titleView;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_common_dialog);
        // Touches outside the window do not close it; the back key still can, because cancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
        // Order matters: updateViews and setButtonListeners use the view fields that bindViews
        // fills, so swapping the calls would throw NullPointerException.
        bindViews();
        updateViews();
        setButtonListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                // Reads the window through android.app.Dialog's private mWindow field; if that
                // fails, the exception is printed and the width stays as it was.
                Field field = Dialog.class.getDeclaredField("mWindow");
                field.setAccessible(true);
                Window mWindow = (Window) field.get(this);
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
                // Portrait leaves a 60 dp margin and landscape 200 dp; if dpToPx turns 60 into 180
                // pixels, a 1080-pixel-wide portrait screen gives a width of 900.
                if(d.widthPixels < d.heightPixels) {
                    lp.width = d.widthPixels - AdIdResolver.dpToPx(getContext(), 60);
                } else {
                    lp.width = d.widthPixels - AdIdResolver.dpToPx(getContext(), 200);
                }

                mWindow.setAttributes(lp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void bindViews() {
        positiveButton = findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
    }

    private void setButtonListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing; the dialog never dismisses itself, so a
                // listener that wants it closed must call dismiss.
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
            }
        });
    }

    public void setNegativeButton(String text, NegativeListener negativeListener) {
        // A null caption keeps the earlier caption or the layout's text, but the listener is
        // always replaced, so passing null clears it.
        if (text != null) {
            this.negativeText = text;
        }
        this.negativeListener = negativeListener;
    }

    public void setPositiveButton(String text, PositiveListener positiveListener) {
        if (text != null) {
            this.positiveText = text;
        }
        this.positiveListener = positiveListener;
    }

    private void updateViews() {
        if (title != null) {
            titleView.setText(title);
        }
        // Makes link spans inside a CharSequence message respond to taps, and is set even when no
        // message was given.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        if (message != null) {
            messageView.setText(message);
        }

        if (positiveText != null) {
            positiveButton.setText(positiveText);
        }
        if (negativeText != null) {
            negativeButton.setText(negativeText);
        }
    }



    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument binds here and only stores text
     * for the custom title view, not the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public interface NegativeListener {
        void onClick();
    }

    public interface PositiveListener {
        void onClick();
    }


}
