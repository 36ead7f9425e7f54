package com.teldadex.sdk.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

/**
 * Abstract binding for the advanced team details screen. Each item field is an included
 * divider-item layout with its own binding.
 */
public abstract class ActivityAdvancedTeamDetailsInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout announceLayout;

  @NonNull
  public final TextView announceText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RecyclerView memberRecycler;

  @NonNull
  public final RelativeLayout memberLayout;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemAnnouncement;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemAuthentication;

  @NonNull
  public final TextView memberCountText;

  @NonNull
  public final TextView memberTitleText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemExtension;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemIntroduce;

  @NonNull
  public final AvatarImageView teamAvatar;

  @NonNull
  public final TextView teamNameText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemInvite;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemInviteeAuth;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemMute;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemName;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemNickname;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemNotify;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemType;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemUpdate;

  @NonNull
  public final TextView quitText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemSearchHistory;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding itemTop;

  @NonNull
  public final ToolbarUsuallyBinding toolbar;

  /**
   * The divider, headerContent and toolbarTitle views are passed in but kept in no field, so only
   * the views below are reachable from this binding.
   */
  protected ActivityAdvancedTeamDetailsInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout announceLayout, View divider, TextView announceText,
      RelativeLayout headerLayout, RecyclerView memberRecycler, RelativeLayout memberLayout,
      NimAdvancedTeamInfoDividerItemBinding itemAnnouncement,
      NimAdvancedTeamInfoDividerItemBinding itemAuthentication, TextView memberCountText,
      TextView memberTitleText, NimAdvancedTeamInfoDividerItemBinding itemExtension,
      NimAdvancedTeamInfoDividerItemBinding itemIntroduce, AvatarImageView teamAvatar,
      TextView teamNameText, LinearLayout headerContent,
      NimAdvancedTeamInfoDividerItemBinding itemInvite,
      NimAdvancedTeamInfoDividerItemBinding itemInviteeAuth,
      NimAdvancedTeamInfoDividerItemBinding itemMute,
      NimAdvancedTeamInfoDividerItemBinding itemName,
      NimAdvancedTeamInfoDividerItemBinding itemNickname,
      NimAdvancedTeamInfoDividerItemBinding itemNotify,
      NimAdvancedTeamInfoDividerItemBinding itemType,
      NimAdvancedTeamInfoDividerItemBinding itemUpdate, TextView quitText,
      NimAdvancedTeamInfoDividerItemBinding itemSearchHistory,
      NimAdvancedTeamInfoDividerItemBinding itemTop, TextView toolbarTitle,
      ToolbarUsuallyBinding toolbar) {
    // The superclass must be initialised first with the root view and local field count, before
    // any included binding is attached.
    super(_bindingComponent, _root, _localFieldCount);
    this.announceLayout = announceLayout;
    this.announceText = announceText;
    this.headerLayout = headerLayout;
    this.memberRecycler = memberRecycler;
    this.memberLayout = memberLayout;
    this.itemAnnouncement = itemAnnouncement;
    // Each included binding is registered as contained so that executing this binding also runs
    // its pending bindings. A new included item needs the same call, while plain views like the
    // text views do not.
    setContainedBinding(this.itemAnnouncement);
    this.itemAuthentication = itemAuthentication;
    setContainedBinding(this.itemAuthentication);
    this.memberCountText = memberCountText;
    this.memberTitleText = memberTitleText;
    this.itemExtension = itemExtension;
    setContainedBinding(this.itemExtension);
    this.itemIntroduce = itemIntroduce;
    setContainedBinding(this.itemIntroduce);
    this.teamAvatar = teamAvatar;
    this.teamNameText = teamNameText;
    this.itemInvite = itemInvite;
    setContainedBinding(this.itemInvite);
    this.itemInviteeAuth = itemInviteeAuth;
    setContainedBinding(this.itemInviteeAuth);
    this.itemMute = itemMute;
    setContainedBinding(this.itemMute);
    this.itemName = itemName;
    setContainedBinding(this.itemName);
    this.itemNickname = itemNickname;
    setContainedBinding(this.itemNickname);
    this.itemNotify = itemNotify;
    setContainedBinding(this.itemNotify);
    this.itemType = itemType;
    setContainedBinding(this.itemType);
    this.itemUpdate = itemUpdate;
    setContainedBinding(this.itemUpdate);
    this.quitText = quitText;
    this.itemSearchHistory = itemSearchHistory;
    setContainedBinding(this.itemSearchHistory);
    this.itemTop = itemTop;
    setContainedBinding(this.itemTop);
    // The toolbar is an included layout too, and it is registered as contained like the divider
    // items.
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }
}
