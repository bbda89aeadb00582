package com.mivorio.dev623844.app683623;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: a placeholder that shows the
 * word "Ad", light on a dark bar.
 */
public class AdNetworkBanner extends TextView {
    public AdNetworkBanner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setMinHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }
}
