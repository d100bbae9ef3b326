/*
 * Robolectric tests of the ad fallbacks. Static switches on the ad classes decide whether loads
 * fail (failLoads) and which call to action they carry. The popup tests check that the small ad
 * comes from Facebook first, falls back to Avocarrot, and drops its containers when both fail. The
 * list tests check that the pools fill to five and bind Facebook first. Ad loads are posted to the
 * main looper, so each test runs the queued tasks before it asserts.
 */
package com.renretia.apps.footballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballplus.helpers.AdItemBinder;
import com.renretia.apps.footballplus.helpers.AdItemViewHolder;
import com.renretia.apps.footballplus.helpers.Globals;
import com.renretia.apps.footballplus.helpers.LiveItemBinder;
import com.renretia.apps.footballplus.helpers.NativeList;
import com.renretia.apps.footballplus.helpers.NativeSmall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity _activity;

    /**
     * Runs both before and after each test, so static ad state never carries over between tests in
     * the same JVM.
     */
    @Before
    @After
    public void resetAds() {
        NativeAd.failLoads = false;
        AvocarrotCustom.failLoads = false;
        NativeAd.callToAction = "Open";
        Globals.NativeFacebookSmall = null;
        Globals.NativeAvocarrotSmallModel = null;
        Globals.NativeFacebookList = null;
        Globals.NativeAvocarrotList = null;
    }

    @Before
    public void setUp() {
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the posted ad loads; a chain that does not end would keep posting them. */
    private static void loadsEnd() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Capped at 100 tasks: a load chain that keeps reposting never goes idle, so the assertion
        // below fails instead of the test hanging.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    private View popupWithSmallAd() {
        // The small ad must be loaded before the popup is built, because showLivePopup adds the
        // ready ad and then starts loading the next one.
        NativeSmall.prepareFacebook(_activity, true);
        loadsEnd();
        View anchor = new View(_activity);
        _activity.setContentView(anchor);
        new LiveItemBinder().showLivePopup("Details", _activity, anchor, false, "Home team", "Away team", "1001");
        return Globals.CurrentPopup.getContentView();
    }

    @Test
    public void popupShowsTheFacebookAdFirst() {
        View popup = popupWithSmallAd();
        assertEquals("Placeholder ad", ((TextView) popup.findViewById(R.id.llNativeOne).findViewById(R.id.nativeAdTitle)).getText().toString());
        // The ad's "Open" is shown upper-cased in the popup.
        assertEquals("OPEN", ((TextView) popup.findViewById(R.id.llNativeOne).findViewById(R.id.callToActionText)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.llNativeOneMediaView).getVisibility());
        // lineupConfirmed was passed as false, so the label is gone.
        assertEquals(View.GONE, popup.findViewById(R.id.tvLineupConfirmed).getVisibility());
    }

    @Test
    public void highPlacementErrorFallsBackToAvocarrotWhoseClickDismissesThePopup() {
        NativeAd.failLoads = true;
        View popup = popupWithSmallAd();
        View ad = popup.findViewById(R.id.llNativeOne);
        assertEquals("Placeholder offer", ((TextView) ad.findViewById(R.id.nativeAdTitle)).getText().toString());
        // A click on the Avocarrot ad must also close the popup.
        ad.performClick();
        assertFalse(Globals.CurrentPopup.isShowing());
    }

    @Test
    public void withBothFailingTheChainEndsAndTheAdContainersGo() {
        NativeAd.failLoads = true;
        AvocarrotCustom.failLoads = true;
        View popup = popupWithSmallAd();
        // With no ad available, the ad views are removed from the popup while the match details
        // stay.
        assertNull(popup.findViewById(R.id.llNativeOne));
        assertNull(popup.findViewById(R.id.llNativeOneMediaView));
        assertEquals("Details", ((TextView) popup.findViewById(R.id.tvContent)).getText().toString());
    }

    private AdItemViewHolder adRow() {
        return new AdItemViewHolder((LinearLayout) _activity.getLayoutInflater().inflate(R.layout.ad_item, null));
    }

    @Test
    public void listAdsFillThePoolsAndBindFacebookFirst() {
        NativeList.prepareNativeAds(_activity);
        // idle() runs every queued task; the chain stops here because the pool fills.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, Globals.NativeFacebookList.size());
        AdItemViewHolder row = adRow();
        assertTrue(new AdItemBinder().bindItem(_activity, row));
        assertEquals("Placeholder ad", row._nativeAdTitle.getText().toString());
        assertEquals("Open", row._llActionText.getText().toString());
        // Binding takes one ad off the Facebook pool: 5 leave 4.
        assertEquals(4, Globals.NativeFacebookList.size());
    }

    @Test
    public void facebookErrorFillsTheAvocarrotPoolAndBindingFallsBackToIt() {
        NativeAd.failLoads = true;
        NativeList.prepareNativeAds(_activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Every Facebook load failed, so its pool stays empty and the Avocarrot pool fills to the
        // same cap of 5.
        assertEquals(0, Globals.NativeFacebookList.size());
        assertEquals(5, Globals.NativeAvocarrotList.size());
        AdItemViewHolder row = adRow();
        assertTrue(new AdItemBinder().bindItem(_activity, row));
        assertEquals("Placeholder offer", row._nativeAdTitle.getText().toString());
    }

    @Test
    public void listAdsWithBothNetworksFailingStopRequesting() {
        NativeAd.failLoads = true;
        AvocarrotCustom.failLoads = true;
        NativeList.prepareNativeAds(_activity);
        // Uses loadsEnd rather than idle(), so retries that never end make the test fail instead
        // of looping.
        loadsEnd();
        assertEquals(0, NativeList.getNativeAdsCountTotal());
    }

    @Test
    public void noCallToActionHidesTheAction() {
        NativeAd.callToAction = "";
        NativeList.prepareNativeAds(_activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdItemViewHolder row = adRow();
        assertTrue(new AdItemBinder().bindItem(_activity, row));
        // The action becomes INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row._llAction.getVisibility());
    }

    @Test
    public void emptyPoolsBindNothing() {
        // With neither pool filled, bindItem returns false.
        assertFalse(new AdItemBinder().bindItem(_activity, adRow()));
    }
}
