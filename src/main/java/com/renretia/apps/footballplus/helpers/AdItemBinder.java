/*
 * Fills one recycled list row with a preloaded native ad, taking it from the shared Facebook pool
 * first and from the Avocarrot pool only when that gives nothing. Each bind pops its ad off the
 * pool, so an ad is shown in one row only. Then NativeList is asked to refill both pools.
 * initNativeAds runs first so the pools exist before they are read. The row's views come from an
 * AdItemViewHolder, and the caller learns whether any ad was bound.
 */
package com.renretia.apps.footballplus.helpers;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballplus.models.AvocarrotCustomAndCustomModel;

public class AdItemBinder {
    /**
     * Returns true when either network's ad was bound. An exception is logged and the method still
     * returns the result reached so far. Refilling runs after the pop, so the count NativeList
     * compares with its limit already leaves out this row's ad.
     */
    public boolean bindItem(final Activity activity, final AdItemViewHolder item) {
        boolean success = false;

        try {
            NativeList.initNativeAds();

            if (bindToFacebook(activity, item)) {
                success = true;
            }

            // Fall back to Avocarrot when no Facebook ad is available
            if (!success) {
                if (bindToAvocarrot(activity, item)) {
                    success = true;
                }
            }

            //Prepare next ones
            NativeList.prepareNativeAds(activity);
        } catch (Exception ex) {
            Globals.log(ex);
        }

        return success;
    }

    /**
     * Pops the newest Facebook ad, since the pool is a Stack, and writes its title, body, call to
     * action, AdChoices badge and icon into the row. success is set before the pop and the catch
     * sets it back to false. So an ad that fails while binding is already gone from the pool, and
     * bindItem moves on to Avocarrot.
     */
    private boolean bindToFacebook(final Activity activity, final AdItemViewHolder item) {
        boolean success = false;

        try {
            if (!Globals.NativeFacebookList.empty() && Globals.NativeFacebookList.size() != 0) {
                success = true;

                NativeAd facebookNativeAd = Globals.NativeFacebookList.pop();

                //Facebook
                item._nativeAdTitle.setText(facebookNativeAd.getAdTitle());
                item._nativeAdSubTitle.setText(facebookNativeAd.getAdBody());

                // With no call-to-action text, the button area is hidden with INVISIBLE rather
                // than GONE, so it still takes up its space in the row. A recycled row shows it
                // again for an ad with such text.
                if (facebookNativeAd.getAdCallToAction() != null && facebookNativeAd.getAdCallToAction().length() > 0) {
                    item._llActionText.setText(facebookNativeAd.getAdCallToAction());
                    item._llAction.setVisibility(View.VISIBLE);
                } else {
                    item._llAction.setVisibility(View.INVISIBLE);
                }

                AdChoicesView facebookAdChoicesView = new AdChoicesView(activity, facebookNativeAd, true);
                // The holder is reused across rows, so any badge from the previous ad is cleared
                // before the new one is added; without this the badges would pile up in the
                // container.
                item._vAdChoicesView.removeAllViews();
                item._vAdChoicesView.addView(facebookAdChoicesView);

                NativeAd.Image adIcon = facebookNativeAd.getAdIcon();
                facebookNativeAd.downloadAndDisplayImage(adIcon, item._nativeAdIcon);

                // Registering the whole row lets the SDK handle a tap anywhere in it, so no click
                // listener is set on this path.
                facebookNativeAd.registerViewForInteraction(item._vItemView);
            }
        } catch (Exception ex) {
            try {
                Globals.log(ex);

                success = false;
            } catch (Exception ex2) {

            }
        }

        return success;
    }

    /**
     * Same flow as bindToFacebook for an Avocarrot pool entry, which pairs the AvocarrotCustom
     * that loaded it with its model; both are needed for the icon, view binding and click calls
     * below.
     */
    private boolean bindToAvocarrot(final Activity activity, final AdItemViewHolder item) {
        boolean success = false;

        try {
            if (!Globals.NativeAvocarrotList.empty() && Globals.NativeAvocarrotList.size() != 0) {
                success = true;

                final AvocarrotCustomAndCustomModel avocarrotCustomAndCustomModel = Globals.NativeAvocarrotList.pop();

                //Avocarrot
                item._nativeAdTitle.setText(avocarrotCustomAndCustomModel.getAvocarrotCustomModel().getTitle());
                item._nativeAdSubTitle.setText(avocarrotCustomAndCustomModel.getAvocarrotCustomModel().getDescription());

                // An empty or null call-to-action text hides the action area with the same
                // INVISIBLE rule as the Facebook branch.
                if (avocarrotCustomAndCustomModel.getAvocarrotCustomModel().getCTAText() != null && avocarrotCustomAndCustomModel.getAvocarrotCustomModel().getCTAText().length() > 0) {
                    item._llActionText.setText(avocarrotCustomAndCustomModel.getAvocarrotCustomModel().getCTAText());
                    item._llAction.setVisibility(View.VISIBLE);
                } else {
                    item._llAction.setVisibility(View.INVISIBLE);
                }

                com.avocarrot.androidsdk.ui.AdChoicesView avocarrotAdChoicesView = new com.avocarrot.androidsdk.ui.AdChoicesView(activity);
                item._vAdChoicesView.removeAllViews();
                item._vAdChoicesView.addView(avocarrotAdChoicesView);

                avocarrotCustomAndCustomModel.getAvocarrotCustom().loadIcon(avocarrotCustomAndCustomModel.getAvocarrotCustomModel(), item._nativeAdIcon);

                // bindView runs once for the row and once for the action area, and each of the two
                // gets a click listener below, so a tap on either is reported through handleClick
                // for this entry's model.
                avocarrotCustomAndCustomModel.getAvocarrotCustom().bindView(avocarrotCustomAndCustomModel.getAvocarrotCustomModel(), item._vItemView, avocarrotAdChoicesView);
                avocarrotCustomAndCustomModel.getAvocarrotCustom().bindView(avocarrotCustomAndCustomModel.getAvocarrotCustomModel(), item._llAction, avocarrotAdChoicesView);

                item._vItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            avocarrotCustomAndCustomModel.getAvocarrotCustom().handleClick(avocarrotCustomAndCustomModel.getAvocarrotCustomModel());
                        } catch (Exception ex) {
                            Globals.log(ex);
                        }
                    }
                });

                item._llAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            avocarrotCustomAndCustomModel.getAvocarrotCustom().handleClick(avocarrotCustomAndCustomModel.getAvocarrotCustomModel());
                        } catch (Exception ex) {
                            Globals.log(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }

        return success;
    }
}
