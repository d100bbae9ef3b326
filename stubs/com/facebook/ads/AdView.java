// Stand-in for the Facebook Audience Network SDK: a banner, shown as a plain text strip.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, String placementId) {
        super(context);
    }

    public void loadAd() {
        if (!NativeAd.failLoads) {
            setBackgroundColor(Color.rgb(59, 89, 152));
            setTextColor(Color.WHITE);
            setText(NativeAd.title);
        }
    }
}
