// Stand-in for the Avocarrot SDK (an ad service, not rebuilt here). A load answers on the main
// looper with one plain placeholder ad; only a test may make loads fail or change the text.
package com.avocarrot.androidsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.avocarrot.androidsdk.ui.AdChoicesView;

import java.util.List;

public class AvocarrotCustom {
    public static boolean failLoads = false;
    public static String title = "Placeholder offer";
    public static String description = "An ad from the Avocarrot stand-in";
    public static String ctaText = "Install";

    private AvocarrotCustomListener _listener;

    public AvocarrotCustom(Context context, String apiKey, String placement) {
    }

    public void setSandbox(boolean sandbox) {
    }

    public void setLogger(boolean enabled, String level) {
    }

    public void setListener(AvocarrotCustomListener listener) {
        _listener = listener;
    }

    /**
     * Sends no request, unlike the SDK, which fetches ads from its server: failLoads read at call
     * time picks the outcome, and success gives one ad from the static texts.
     */
    public void loadAd() {
        final boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    _listener.onAdError(new AdError());
                } else {
                    _listener.onAdLoaded(List.of(new CustomModel(title, description, ctaText)));
                }
            }
        });
    }

    public void loadIcon(CustomModel model, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.rgb(243, 112, 33)));
    }

    public void bindView(CustomModel model, View view, AdChoicesView adChoicesView) {
        view.setClickable(true);
    }

    public void handleClick(CustomModel model) {
        _listener.onAdClicked();
    }
}
