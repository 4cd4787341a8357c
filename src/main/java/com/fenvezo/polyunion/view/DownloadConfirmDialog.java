/*
 * Builds in code a dialog that shows the url text above a row of two buttons. Cancel calls
 * callBack.onCancel() and confirm calls callBack.onConfirm(). Either button then dismisses the
 * dialog, and a null callBack only closes it.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.util.StringUtil;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks the user before GDT starts an app download. Confirm and cancel go back to GDT's callback
 * and close the dialog.
 */
public class DownloadConfirmDialog extends Dialog {
    private final DownloadConfirmCallBack callBack;

    public DownloadConfirmDialog(Activity activity, String url, DownloadConfirmCallBack callBack) {
        super(activity);
        this.callBack = callBack;
        // The 16dp padding is turned into pixels once and used on all four sides of the outer
        // layout.
        int padding = StringUtil.dip2px(activity, 16);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(activity);
        // The standard android.R.id message and button ids let code outside this class find these
        // views with findViewById, as it would in a platform alert dialog.
        message.setId(android.R.id.message);
        message.setText(url);
        layout.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callBack is allowed, and the button then just dismisses.
                if (DownloadConfirmDialog.this.callBack != null) {
                    DownloadConfirmDialog.this.callBack.onCancel();
                }
                dismiss();
            }
        });
        Button confirm = new Button(activity);
        confirm.setId(android.R.id.button1);
        confirm.setText("下载");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadConfirmDialog.this.callBack != null) {
                    DownloadConfirmDialog.this.callBack.onConfirm();
                }
                dismiss();
            }
        });
        // Each button gets width 0 and weight 1, so the two always split the row in equal halves
        // whatever their text.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }
}
