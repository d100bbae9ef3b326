/*
 * Keeps a single native ad for a popup in Globals and places it into the popup's layout. The
 * prepare methods start loads that fill Globals.NativeFacebookSmall, or
 * Globals.NativeAvocarrotSmall with its first model in Globals.NativeAvocarrotSmallModel. A failed
 * high Facebook load falls to Avocarrot, whose failure loads the regular Facebook placement, whose
 * failure ends the chain. addNativeAdToPopup reads those globals later, so a load must have
 * finished before the popup is built for an ad to appear there. It prefers Facebook, then
 * Avocarrot, and otherwise removes the ad containers; nothing in this class clears the globals
 * after display, so the same ad can be placed again.
 */
package com.renretia.apps.footballplus.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.AvocarrotUser;
import com.avocarrot.androidsdk.CustomModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballplus.R;

import java.util.ArrayList;
import java.util.List;

public class NativeSmall {

    /**
     * The global is replaced before loading, so the previous ad is dropped at once. Until the new
     * one loads, isAdLoaded is false and addFacebook skips it. onAdLoaded does nothing because
     * readiness is checked when the popup is built.
     */
    public static void prepareFacebook(final Activity activity, final boolean highEcpm) {
        try {
            if (highEcpm) {
                Globals.NativeFacebookSmall = new NativeAd(activity, "YOUR_FACEBOOK_SMALL_HIGH_PLACEMENT_ID");
            } else {
                Globals.NativeFacebookSmall = new NativeAd(activity, "YOUR_FACEBOOK_SMALL_PLACEMENT_ID");
            }

            Globals.NativeFacebookSmall.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        // Only the high placement's error moves on to Avocarrot; an error on the
                        // regular placement ends the chain, so the two networks do not call each
                        // other without end.
                        if (highEcpm) {
                            prepareAvocarrot(activity);
                        }
                    } catch (Exception ex) {
                        //Do nothing
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }
            });

            Globals.NativeFacebookSmall.loadAd();
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static void prepareAvocarrot(final Activity activity) {
        try {
            // A failed load leaves NativeAvocarrotSmallModel as it was, so addAvocarrot still sees
            // any model from an earlier load.
            Globals.NativeAvocarrotSmall = new AvocarrotCustom(activity, GlobalsToOverride.AvocarrotKeyAPI, GlobalsToOverride.AvocarrotSmallKeyPlacement);
            Globals.NativeAvocarrotSmall.setSandbox(false);
            Globals.NativeAvocarrotSmall.setLogger(false, "ALL");
            AvocarrotUser.setGender(AvocarrotUser.Gender.MALE);

            Globals.NativeAvocarrotSmall.setListener(new AvocarrotCustomListener() {
                @Override
                public void onAdLoaded(final List<CustomModel> customModels) {
                    try {
                        super.onAdLoaded(customModels);
                        if (customModels != null && customModels.size() >= 1) {
                            Globals.NativeAvocarrotSmallModel = customModels.get(0);
                        }
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }

                @Override
                public void onAdClicked() {
                    try {
                        super.onAdClicked();

                        // A tap on the Avocarrot ad closes the popup that shows it, if one is
                        // open.
                        if (Globals.CurrentPopup != null) {
                            Globals.CurrentPopup.dismiss();
                        }
                    } catch (Exception ex) {
                        Globals.log(ex);
                    }
                }

                @Override
                public void onAdError(com.avocarrot.androidsdk.AdError adError) {
                    try {
                        // An Avocarrot error loads the regular Facebook placement; since highEcpm
                        // is false there, that load's error does not come back here.
                        prepareFacebook(activity, false);
                    } catch (Exception ex) {
                        //Do nothing
                    }
                }
            });

            Globals.NativeAvocarrotSmall.loadAd();
        } catch (Exception ex) {
            //Do nothing
        }
    }

    private static boolean addFacebook(final Activity activity, final LinearLayout parentView, final boolean isMediaView) {
        boolean success = false;

        // The ad counts as ready only with a non-empty title, an icon and a finished load.
        // Example: an ad still loading, or one with an empty title, returns false and
        // addNativeAdToPopup tries Avocarrot.
        if (Globals.NativeFacebookSmall != null && Globals.NativeFacebookSmall.getAdTitle() != null && !Globals.NativeFacebookSmall.getAdTitle().equals("") && Globals.NativeFacebookSmall.getAdIcon() != null && Globals.NativeFacebookSmall.isAdLoaded()) {
            success = true;

            addToLayoutFacebook(activity, parentView, isMediaView);
        }

        return success;
    }

    private static boolean addAvocarrot(final Activity activity, final LinearLayout parentView) {
        boolean success = false;

        // A stored model is enough for the Avocarrot ad to count as ready.
        if (Globals.NativeAvocarrotSmallModel != null) {
            success = true;

            addToLayoutAvocarrot(activity, parentView);
        }

        return success;
    }

    /**
     * Tries Facebook, then Avocarrot; when neither has a ready ad, the ad containers are removed
     * so the popup keeps no empty ad space.
     */
    public static void addNativeAdToPopup(Activity activity, LinearLayout parentView, boolean isMediaView) {
        try {
            if (!addFacebook(activity, parentView, isMediaView)) {
                if (!addAvocarrot(activity, parentView)) {
                    removeNative(parentView);
                }
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Both containers are looked up from the grandparent of parentView, so parentView must sit two
     * levels below the view that holds them. isMediaView picks which one is shown and hides the
     * other: the media container gets the ad's MediaView, the list container the downloaded icon.
     */
    private static void addToLayoutFacebook(final Activity activity, final LinearLayout parentView, final boolean isMediaView) {
        try {
            LinearLayout llNativeOne = null;

            if (isMediaView) {
                llNativeOne = (LinearLayout) ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
                View llNativeOneList = ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOne);
                if(llNativeOneList != null) {
                    llNativeOneList.setVisibility(View.GONE);
                }

                MediaView nativeAdMediaView = (MediaView) llNativeOne.findViewById(R.id.nativeAdMediaView);
                nativeAdMediaView.setNativeAd(Globals.NativeFacebookSmall);
            } else {
                llNativeOne = (LinearLayout) ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOne);
                View llNativeOneMedia = ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
                if(llNativeOneMedia != null) {
                    llNativeOneMedia.setVisibility(View.GONE);
                }

                ImageView nativeAdIcon = (ImageView) llNativeOne.findViewById(R.id.nativeAdIcon);
                NativeAd.Image adIcon = Globals.NativeFacebookSmall.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            }

            // Title, body and call to action are set the same way in either container, the call to
            // action in upper case.
            TextView nativeAdTitle = (TextView) llNativeOne.findViewById(R.id.nativeAdTitle);
            nativeAdTitle.setText(Globals.NativeFacebookSmall.getAdTitle());

            TextView nativeAdSubTitle = (TextView) llNativeOne.findViewById(R.id.nativeAdSubTitle);
            nativeAdSubTitle.setText(Globals.NativeFacebookSmall.getAdBody());

            TextView callToActionText = (TextView) llNativeOne.findViewById(R.id.callToActionText);
            callToActionText.setText(Globals.NativeFacebookSmall.getAdCallToAction().toUpperCase());

            LinearLayout vAdChoicesView = (LinearLayout) llNativeOne.findViewById(R.id.vAdChoicesView);
            AdChoicesView facebookAdChoicesView = new AdChoicesView(activity, Globals.NativeFacebookSmall, true);
            vAdChoicesView.addView(facebookAdChoicesView);

            List<View> clickable = new ArrayList<>();
            clickable.add(nativeAdTitle);
            clickable.add(nativeAdSubTitle);
            clickable.add(callToActionText);
            // Passing the list limits clicks to the title, body and call-to-action views rather
            // than the whole container.
            Globals.NativeFacebookSmall.registerViewForInteraction(llNativeOne, clickable);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * This path has no media view, so it always fills the list container and hides the media one,
     * whatever isMediaView the caller passed.
     */
    private static void addToLayoutAvocarrot(final Activity activity, final LinearLayout parentView) {
        try {
            View llNativeOneMediaView = ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
            if(llNativeOneMediaView != null) {
                llNativeOneMediaView.setVisibility(View.GONE);
            }
            LinearLayout llNativeOne = (LinearLayout) ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOne);

            TextView nativeAdTitle = (TextView) llNativeOne.findViewById(R.id.nativeAdTitle);
            TextView nativeAdSubTitle = (TextView) llNativeOne.findViewById(R.id.nativeAdSubTitle);
            ImageView nativeAdIcon = (ImageView) llNativeOne.findViewById(R.id.nativeAdIcon);
            TextView callToActionText = (TextView) llNativeOne.findViewById(R.id.callToActionText);
            LinearLayout vAdChoicesView = (LinearLayout) llNativeOne.findViewById(R.id.vAdChoicesView);

            com.avocarrot.androidsdk.ui.AdChoicesView avocarrotAdChoicesView = new com.avocarrot.androidsdk.ui.AdChoicesView(activity);
            vAdChoicesView.addView(avocarrotAdChoicesView);

            nativeAdTitle.setText(Globals.NativeAvocarrotSmallModel.getTitle());
            nativeAdSubTitle.setText(Globals.NativeAvocarrotSmallModel.getDescription());
            // Unlike the Facebook path, the call-to-action text is set as given, not upper-cased.
            callToActionText.setText(Globals.NativeAvocarrotSmallModel.getCTAText());

            Globals.NativeAvocarrotSmall.loadIcon(Globals.NativeAvocarrotSmallModel, nativeAdIcon);

            Globals.NativeAvocarrotSmall.bindView(Globals.NativeAvocarrotSmallModel, llNativeOne, avocarrotAdChoicesView);

            // The listener reads the globals when tapped, so a later prepareAvocarrot that
            // replaces them changes which instance and model receive the click.
            llNativeOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Globals.NativeAvocarrotSmall.handleClick(Globals.NativeAvocarrotSmallModel);
                    } catch(Exception ex) {
                        //Do nothing
                    }
                }
            });
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Each container found under the grandparent is emptied, hidden and removed from parentView,
     * and a container not found is skipped. This runs when no network has a ready ad.
     */
    public static void removeNative(final LinearLayout parentView) {
        try {
            LinearLayout llNativeOne = (LinearLayout) ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOne);
            if (llNativeOne != null) {
                llNativeOne.removeAllViews();
                llNativeOne.setVisibility(View.GONE);
                parentView.removeView(llNativeOne);
            }

            LinearLayout llNativeOneMediaView = (LinearLayout) ((View) parentView.getParent().getParent()).findViewById(R.id.llNativeOneMediaView);
            if (llNativeOneMediaView != null) {
                llNativeOneMediaView.removeAllViews();
                llNativeOneMediaView.setVisibility(View.GONE);
                parentView.removeView(llNativeOneMediaView);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
