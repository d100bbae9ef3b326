// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here). A load answers
// on the main looper with a plain placeholder ad; only a test may make loads fail or change the text.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public static boolean failLoads = false;
    public static String title = "Placeholder ad";
    public static String body = "An ad from the Facebook stand-in";
    public static String callToAction = "Open";

    private AbstractAdListener _listener;
    private boolean _loaded;
    private String _title, _body, _callToAction;

    public NativeAd(Context context, String placementId) {
    }

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    public void setAdListener(AbstractAdListener listener) {
        _listener = listener;
    }

    public void loadAd() {
        final boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    _listener.onError(NativeAd.this, new AdError());
                } else {
                    _title = title;
                    _body = body;
                    _callToAction = callToAction;
                    _loaded = true;
                    _listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return _loaded;
    }

    public String getAdTitle() {
        return _title;
    }

    public String getAdBody() {
        return _body;
    }

    public String getAdCallToAction() {
        return _callToAction;
    }

    public Image getAdIcon() {
        return _loaded ? new Image(Color.rgb(59, 89, 152)) : null;
    }

    /**
     * Paints a flat colour at once, where the SDK downloads the icon; the null image that
     * getAdIcon gives before a load throws here.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new android.graphics.drawable.ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, List.of(view));
    }

    /**
     * Only marks the views clickable; the SDK also registers click and impression tracking on
     * them.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setClickable(true);
        }
    }
}
