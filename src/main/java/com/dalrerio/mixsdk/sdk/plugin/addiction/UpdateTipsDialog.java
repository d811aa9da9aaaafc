/*
 * CommonDialog whose setters write into the Builder it was constructed with, which lets
 * DialogHelper reconfigure one instance for each tip. isCancelable keeps three settings in step:
 * the builder's, the Dialog's own, and a field read by the content view's click handler.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.view.View;

import com.dalrerio.mixsdk.sdk.dialog.CommonDialog;

public class UpdateTipsDialog extends CommonDialog {

    private final Builder builder;
    private boolean cancelable;

    public UpdateTipsDialog(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public void isCancelable(boolean cancelable) {
        this.builder.setCancelable(cancelable);
        this.cancelable = cancelable;
        this.setCancelable(cancelable);
    }

    @Override
    public void setContentView(View view) {
        // Any earlier click handler on the root view is replaced; a tap on the root dismisses only
        // when the last isCancelable call passed true.
        view.setOnClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelable) {
                    //点击dialog以外区域,关闭dialog
                    UpdateTipsDialog.this.dismiss();
                }

            }
        });
        super.setContentView(view);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setNegativeButton(CharSequence message, View.OnClickListener btnListener) {
        builder.setNegativeButton(message, btnListener);
    }

    public void setPositiveButton(CharSequence message, View.OnClickListener btnListener) {
        builder.setPositiveButton(message, btnListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    @Override
    public void show() {
        super.show();
    }
}
