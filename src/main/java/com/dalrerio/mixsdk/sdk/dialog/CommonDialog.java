/*
 * The Builder is the only place state lives. The dialog reads the activity and the cancelable flag
 * once, when it is constructed, but reads the title, message and buttons on every show. Builder
 * calls made between two shows therefore change the next showing. With singleBtn set, only the
 * positive button is added, and it fills the row.
 */
package com.dalrerio.mixsdk.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tips dialog: title, message and one or two buttons. The view is built from the Builder each
 * time the dialog is shown, and handed to setContentView. A button calls its listener, then
 * dismisses the dialog.
 */
public class CommonDialog extends Dialog {

    private final Builder builder;

    public CommonDialog(Builder builder) {
        // The Builder's activity is the dialog's context and also the context of every view built
        // later.
        super(builder.activity);
        this.builder = builder;
        // Read once, so a later Builder.setCancelable does not change this dialog.
        setCancelable(builder.cancelable);
    }

    @Override
    public void show() {
        // Content is set before super.show, so each show replaces the previous view tree with a
        // new one.
        setContentView(createView());
        super.show();
    }

    private View createView() {
        Activity activity = builder.activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp, so the gaps look smaller on dense screens.
        root.setPadding(48, 36, 48, 36);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(Color.BLACK);
        // setTextSize with a single argument uses sp units.
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(activity);
        message.setText(builder.message);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, 24, 0, 24);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // With two buttons, the negative one goes first, on the left. Each button gets width 0 and
        // weight 1, so two buttons split the row evenly and a single one fills it.
        if (!builder.singleBtn) {
            buttons.addView(createButton(builder.negativeText, builder.negativeListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.addView(createButton(builder.positiveText, builder.positiveListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    private Button createButton(CharSequence text, final View.OnClickListener listener) {
        Button button = new Button(builder.activity);
        button.setText(text);
        // The listener is wrapped so that dismissal always follows it. A null listener gives a
        // button that only dismisses the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * Defaults: cancelable, empty title and message, the labels 确定 and 取消, and null listeners.
     */
    public static class Builder {
        private final Activity activity;
        private boolean singleBtn;
        private boolean cancelable = true;
        private CharSequence title = "";
        private CharSequence message = "";
        private CharSequence positiveText = "确定";
        private CharSequence negativeText = "取消";
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * When true, only the positive button is shown, and the negative text and listener are
         * ignored.
         */
        public Builder isSingleBtn(boolean singleBtn) {
            this.singleBtn = singleBtn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener still shows the button, but clicking it only dismisses the dialog.
         */
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
    }
}
