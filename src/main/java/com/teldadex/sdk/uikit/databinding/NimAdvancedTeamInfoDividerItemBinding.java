package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for one row of the team details screen: a label, a value, an optional switch and the
 * arrow and extra icons.
 */
public abstract class NimAdvancedTeamInfoDividerItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView extraImage;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final Switch toggleSwitch;
    @NonNull
    public final TextView valueText;
    protected NimAdvancedTeamInfoDividerItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ImageView arrowImage
        , ImageView extraImage
        , TextView labelText
        , Switch toggleSwitch
        , TextView valueText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = arrowImage;
        this.extraImage = extraImage;
        this.labelText = labelText;
        this.toggleSwitch = toggleSwitch;
        this.valueText = valueText;
    }
}
