/*
 * Refills the static Facebook and Avocarrot stacks in Globals that AdItemBinder pops from, and
 * counts what they hold. Each request gets a listener whose load callback pushes the result onto
 * its stack, so the pool grows only when those callbacks fire. Before starting, every request
 * compares the combined size of both stacks with Globals.NEW_SETTINGS.nativeListMaxListSize(), and
 * the same limit bounds how many requests one refill starts. The stacks must exist, through
 * initNativeAds, before a callback pushes.
 */
package com.renretia.apps.footballplus.helpers;

import android.app.Activity;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.AvocarrotUser;
import com.avocarrot.androidsdk.CustomModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballplus.models.AvocarrotCustomAndCustomModel;

import java.util.List;
import java.util.Stack;

/**
 * Keeps the two static pools of preloaded list ads in Globals and refills them. A load error on
 * the high Facebook placement starts an Avocarrot request, and an Avocarrot error one on the
 * regular placement, whose error ends the chain.
 */
public class NativeList {

    /**
     * Example: with a limit of 5 and 2 ads pooled, the loop calls prepareNextFacebook 5 times for
     * the high placement. Each call checks the total again, but it rises only as loaded ads are
     * pushed, so up to 5 requests can start. With 5 or more pooled, nothing is requested.
     */
    public static void prepareNativeAds(final Activity activity) {
        try {
            initNativeAds();

            if (getNativeAdsCountTotal() < Globals.NEW_SETTINGS.nativeListMaxListSize()) {
                for (int i = 0; i < Globals.NEW_SETTINGS.nativeListMaxListSize(); i++) {
                    prepareNextFacebook(activity, true);
                }
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Null-safe, so it can run before initNativeAds; a missing or empty stack adds 0. Example: 3
     * Facebook and 1 Avocarrot entries give 4.
     */
    public static int getNativeAdsCountTotal() {
        int count = 0;

        if (Globals.NativeFacebookList != null && !Globals.NativeFacebookList.empty()) {
            count += Globals.NativeFacebookList.size();
        }

        if (Globals.NativeAvocarrotList != null && !Globals.NativeAvocarrotList.empty()) {
            count += Globals.NativeAvocarrotList.size();
        }

        return count;
    }

    /**
     * highEcpm chooses between the two Facebook placements. Only a failed load of the high one
     * starts an Avocarrot request, so the two networks do not retry each other without end.
     */
    private static void prepareNextFacebook(final Activity activity, final boolean highEcpm) {
        try {
            // This check runs again on each step of the error chain, so a pool that has filled in
            // the meantime stops it.
            if (getNativeAdsCountTotal() < Globals.NEW_SETTINGS.nativeListMaxListSize()) {
                final NativeAd listedAd;

                if (highEcpm) {
                    listedAd = new NativeAd(activity, "YOUR_FACEBOOK_LIST_HIGH_PLACEMENT_ID");
                } else {
                    listedAd = new NativeAd(activity, "YOUR_FACEBOOK_LIST_PLACEMENT_ID");
                }

                listedAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (highEcpm) {
                                prepareNextAvocarrot(activity);
                            }
                        } catch (Exception ex) {
                            //Do nothing
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            // Only an ad with a non-empty title, an icon and a finished load is
                            // pooled, since AdItemBinder writes the title and icon straight into
                            // the row; any other ad is dropped without logging.
                            if (listedAd != null && listedAd.getAdTitle() != null && !listedAd.getAdTitle().equals("") && listedAd.getAdIcon() != null && listedAd.isAdLoaded()) {
                                Globals.NativeFacebookList.push(listedAd);
                            }
                        } catch (Exception ex) {
                            //Do nothing
                        }
                    }
                });

                listedAd.loadAd();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static void prepareNextAvocarrot(final Activity activity) {
        try {
            initNativeAds();

            if (getNativeAdsCountTotal() < Globals.NEW_SETTINGS.nativeListMaxListSize()) {
                // A new AvocarrotCustom is created for each request and stored with its first
                // model, because the binder later needs that same instance to load the icon, bind
                // the views and handle clicks for the model.
                final AvocarrotCustom avocarrotCustom = new AvocarrotCustom(activity, GlobalsToOverride.AvocarrotKeyAPI, GlobalsToOverride.AvocarrotListKeyPlacement);
                avocarrotCustom.setSandbox(false);
                avocarrotCustom.setLogger(false, "ALL");
                // This is a static call on AvocarrotUser, not a setting of this avocarrotCustom
                // instance.
                AvocarrotUser.setGender(AvocarrotUser.Gender.MALE);

                avocarrotCustom.setListener(new AvocarrotCustomListener() {
                    @Override
                    public void onAdLoaded(final List<CustomModel> customModels) {
                        try {
                            super.onAdLoaded(customModels);

                            // Only the first model is kept and any further ones are dropped, so
                            // one request adds at most one pool entry.
                            if (customModels != null && customModels.size() >= 1) {
                                AvocarrotCustomAndCustomModel avocarrotCustomAndCustomModel = new AvocarrotCustomAndCustomModel(avocarrotCustom, customModels.get(0));

                                Globals.NativeAvocarrotList.push(avocarrotCustomAndCustomModel);
                            }
                        } catch (Exception ex) {
                            //Do nothing
                        }
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdError(com.avocarrot.androidsdk.AdError adError) {
                        try {
                            prepareNextFacebook(activity, false);
                        } catch (Exception ex) {
                            //Do nothing
                        }
                    }
                });

                avocarrotCustom.loadAd();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Creates each stack only when it is null, so calling it again keeps the ads already pooled.
     */
    public static void initNativeAds() {
        try {
            if (Globals.NativeFacebookList == null) {
                Globals.NativeFacebookList = new Stack<NativeAd>();
            }

            if(Globals.NativeAvocarrotList == null) {
                Globals.NativeAvocarrotList = new Stack<AvocarrotCustomAndCustomModel>();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
