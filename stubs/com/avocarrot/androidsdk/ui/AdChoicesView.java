// Stand-in for the Avocarrot SDK: the small ad mark beside an ad.
package com.avocarrot.androidsdk.ui;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context) {
        super(context);
        setText("Ad");
    }
}
