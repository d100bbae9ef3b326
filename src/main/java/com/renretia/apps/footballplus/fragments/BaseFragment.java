package com.renretia.apps.footballplus.fragments;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.renretia.apps.footballplus.R;
import com.renretia.apps.footballplus.helpers.Globals;

/**
 * Common parts of the app's screens: the root view, the data package they load, the banner and
 * the raised look.
 */
public abstract class BaseFragment extends Fragment {
    protected View _rootView;
    protected String _packageId;

    public abstract void refresh(boolean fromCache);

    protected void setElevation(View view) {
        view.setElevation(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Puts a banner into the layout's banner container.
     */
    protected void setupBannersWithSandwich(View view) {
        try {
            AdView adView = new AdView(getActivity(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID");
            ((LinearLayout) view.findViewById(R.id.llBanner)).addView(adView);
            adView.loadAd();
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
