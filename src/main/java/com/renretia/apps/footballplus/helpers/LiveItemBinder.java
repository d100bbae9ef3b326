package com.renretia.apps.footballplus.helpers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renretia.apps.footballplus.R;

/**
 * Shows a match's live details in a popup with the small native ad.
 */
public class LiveItemBinder {
    /**
     * Opens the popup at the tapped view and keeps it in Globals.CurrentPopup, then prepares the
     * next small ad.
     */
    public void showLivePopup(String content, Activity activity, View view, boolean lineupConfirmed, String teamNameHome, String teamNameAway, String idSchedule) {
        try {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.live_popup, null);
            ((TextView) popupView.findViewById(R.id.tvTeamNameHome)).setText(teamNameHome);
            ((TextView) popupView.findViewById(R.id.tvTeamNameAway)).setText(teamNameAway);
            ((TextView) popupView.findViewById(R.id.tvContent)).setText(content);
            popupView.findViewById(R.id.tvLineupConfirmed).setVisibility(lineupConfirmed ? View.VISIBLE : View.GONE);

            NativeSmall.addNativeAdToPopup(activity, (LinearLayout) popupView.findViewById(R.id.llPopupContent), false);

            Globals.CurrentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Globals.CurrentPopup.showAsDropDown(view);

            NativeSmall.prepareFacebook(activity, true);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
