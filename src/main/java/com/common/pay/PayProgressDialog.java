/*
 * Shows a progress dialog whose whole content is replaced, once in onCreate, by an inflated custom
 * layout containing an animated icon.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PayProgressDialog extends ProgressDialog {

    private Context context;

    public PayProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.pay_custom_progress_dialog, null);
        ImageView icon = view.findViewById(R.id.icon);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pay_progress);
        // The animation is started on the icon before setContentView attaches the view, and plays
        // once the dialog is shown.
        icon.startAnimation(operatingAnim);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
