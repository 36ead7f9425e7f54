/*
 * Holds the views of the sessions-addressed-to-me screen in three groups, request, talking and
 * over. Each group has a header layout, a count text, an arrow image and a RecyclerView list.
 * Subclasses map these views and hand them to the protected constructor, which stores them in
 * public final fields for screen code to use. The fields carry no state of their own and never
 * change after construction.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the sessions addressed to me: three lists (request, talking, over), each under a
 * header with a count and an arrow.
 */
public abstract class FragmentToMeSessionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView overArrow;
    @NonNull
    public final TextView overCount;
    @NonNull
    public final LinearLayout overHeader;
    @NonNull
    public final RecyclerView overList;
    @NonNull
    public final ImageView requestArrow;
    @NonNull
    public final TextView requestCount;
    @NonNull
    public final LinearLayout requestHeader;
    @NonNull
    public final RecyclerView requestList;
    @NonNull
    public final ImageView talkingArrow;
    @NonNull
    public final TextView talkingCount;
    @NonNull
    public final LinearLayout talkingHeader;
    @NonNull
    public final RecyclerView talkingList;

    /**
     * Views must be passed in the order declared here, and the subclass passes its slots 1 to 12
     * in that order. Swapping two arguments of the same type, such as two arrows, would bind the
     * wrong view without any error.
     */
    protected FragmentToMeSessionBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ImageView overArrow
        , TextView overCount
        , LinearLayout overHeader
        , RecyclerView overList
        , ImageView requestArrow
        , TextView requestCount
        , LinearLayout requestHeader
        , RecyclerView requestList
        , ImageView talkingArrow
        , TextView talkingCount
        , LinearLayout talkingHeader
        , RecyclerView talkingList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overArrow = overArrow;
        this.overCount = overCount;
        this.overHeader = overHeader;
        this.overList = overList;
        this.requestArrow = requestArrow;
        this.requestCount = requestCount;
        this.requestHeader = requestHeader;
        this.requestList = requestList;
        this.talkingArrow = talkingArrow;
        this.talkingCount = talkingCount;
        this.talkingHeader = talkingHeader;
        this.talkingList = talkingList;
    }
}
