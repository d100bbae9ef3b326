// Stand-in for the Facebook Audience Network SDK: a full-screen ad, shown as a plain dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context _context;
    private AbstractAdListener _listener;

    public InterstitialAd(Context context, String placementId) {
        _context = context;
    }

    public void setAdListener(AbstractAdListener listener) {
        _listener = listener;
    }

    public void loadAd() {
        final boolean fail = NativeAd.failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    _listener.onError(InterstitialAd.this, new AdError());
                } else {
                    _listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /**
     * Shows even before a successful load and returns nothing, where the SDK's show() returns
     * false then.
     */
    public void show() {
        new AlertDialog.Builder(_context).setTitle(NativeAd.title).setMessage(NativeAd.body).show();
    }
}
