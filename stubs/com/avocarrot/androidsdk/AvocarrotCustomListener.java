// Stand-in for the Avocarrot SDK: the callbacks of a native ad load.
package com.avocarrot.androidsdk;

import java.util.List;

public abstract class AvocarrotCustomListener {
    public void onAdLoaded(List<CustomModel> customModels) {
    }

    public void onAdClicked() {
    }

    public void onAdError(AdError adError) {
    }
}
