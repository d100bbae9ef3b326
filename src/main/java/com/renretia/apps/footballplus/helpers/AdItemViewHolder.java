/*
 * Looks up the child views of one ad row once, by their layout ids, and keeps them in public
 * fields that AdItemBinder writes on each bind. The row itself is kept as _vItemView, which the
 * binder registers for clicks; an id not found leaves its field null.
 */
package com.renretia.apps.footballplus.helpers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretia.apps.footballplus.R;

public class AdItemViewHolder {
    public LinearLayout _vItemView;
    public LinearLayout _vAdChoicesView;
    public LinearLayout _llAction;
    public TextView _llActionText;
    public ImageView _nativeAdIcon;
    public TextView _nativeAdTitle;
    public TextView _nativeAdSubTitle;


    public AdItemViewHolder(LinearLayout view) {
        _vItemView = view;
        _vAdChoicesView = (LinearLayout) view.findViewById(R.id.vAdChoicesView);
        _llAction = (LinearLayout) view.findViewById(R.id.llAction);
        _llActionText = (TextView) view.findViewById(R.id.llActionText);
        _nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        _nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        _nativeAdSubTitle = (TextView) view.findViewById(R.id.nativeAdSubTitle);
    }
}
