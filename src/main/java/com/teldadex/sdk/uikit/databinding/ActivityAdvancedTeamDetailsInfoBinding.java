/*
 * Holds typed references to the views of a team details screen, so code can reach them without
 * view lookups. A concrete subclass inflates the layout and passes each view to the constructor.
 * Plain views are stored as fields. Every included divider item and the toolbar arrive as their
 * own bindings, which are stored and registered as contained bindings. All fields are final and
 * set once in the constructor, so they stay fixed for the life of the binding.
 */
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
 * Abstract because a concrete subclass supplies the layout-specific binding logic; callers use
 * this type only for field access.
 */
public abstract class ActivityAdvancedTeamDetailsInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout memberLayout;

  @NonNull
  public final RecyclerView memberRecycler;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Each divider field is a separate binding of the same divider item layout, so the views inside
   * each included row are reached through that row's own binding.
   */
  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerName;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerNotice;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerMute;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerHistory;

  @NonNull
  public final AvatarImageView avatarImage;

  @NonNull
  public final TextView avatarName;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerRoles;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerPrivacy;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerFooter;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerExtra;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerDisband;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerTransfer;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerBlock;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerCard;

  @NonNull
  public final TextView quitText;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerInvite;

  @NonNull
  public final NimAdvancedTeamInfoDividerItemBinding dividerLeave;

  /**
   * The toolbar is an included layout too, so it is held as its binding rather than as a plain
   * view.
   */
  @NonNull
  public final ToolbarUsuallyBinding toolbar;

  /**
   * Receives the root view and each bound view; _bindingComponent, _root and _localFieldCount go
   * to ViewDataBinding, the last being the count of observable fields it tracks.
   */
  protected ActivityAdvancedTeamDetailsInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout containerLayout, View divider, TextView titleText,
      RelativeLayout memberLayout, RecyclerView memberRecycler, RelativeLayout headerLayout,
      NimAdvancedTeamInfoDividerItemBinding dividerName,
      NimAdvancedTeamInfoDividerItemBinding dividerNotice, TextView nameText,
      TextView noticeText, NimAdvancedTeamInfoDividerItemBinding dividerMute,
      NimAdvancedTeamInfoDividerItemBinding dividerHistory, AvatarImageView avatarImage,
      TextView avatarName, LinearLayout headerContent,
      NimAdvancedTeamInfoDividerItemBinding dividerRoles,
      NimAdvancedTeamInfoDividerItemBinding dividerPrivacy,
      NimAdvancedTeamInfoDividerItemBinding dividerFooter,
      NimAdvancedTeamInfoDividerItemBinding dividerExtra,
      NimAdvancedTeamInfoDividerItemBinding dividerDisband,
      NimAdvancedTeamInfoDividerItemBinding dividerTransfer,
      NimAdvancedTeamInfoDividerItemBinding dividerBlock,
      NimAdvancedTeamInfoDividerItemBinding dividerCard, TextView quitText,
      NimAdvancedTeamInfoDividerItemBinding dividerInvite,
      NimAdvancedTeamInfoDividerItemBinding dividerLeave, TextView toolbarTitle,
      ToolbarUsuallyBinding toolbar) {
    // Java requires the superclass call first, and ViewDataBinding records the root and component
    // here before any child binding is registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.memberLayout = memberLayout;
    this.memberRecycler = memberRecycler;
    this.headerLayout = headerLayout;
    this.dividerName = dividerName;
    // Registers the included divider's binding with this one, so running this binding's pending
    // updates also runs the child's; each included binding is registered right after its field is
    // assigned.
    setContainedBinding(this.dividerName);
    this.dividerNotice = dividerNotice;
    setContainedBinding(this.dividerNotice);
    this.nameText = nameText;
    this.noticeText = noticeText;
    this.dividerMute = dividerMute;
    setContainedBinding(this.dividerMute);
    this.dividerHistory = dividerHistory;
    setContainedBinding(this.dividerHistory);
    this.avatarImage = avatarImage;
    this.avatarName = avatarName;
    this.dividerRoles = dividerRoles;
    setContainedBinding(this.dividerRoles);
    this.dividerPrivacy = dividerPrivacy;
    setContainedBinding(this.dividerPrivacy);
    this.dividerFooter = dividerFooter;
    setContainedBinding(this.dividerFooter);
    this.dividerExtra = dividerExtra;
    setContainedBinding(this.dividerExtra);
    this.dividerDisband = dividerDisband;
    setContainedBinding(this.dividerDisband);
    this.dividerTransfer = dividerTransfer;
    setContainedBinding(this.dividerTransfer);
    this.dividerBlock = dividerBlock;
    setContainedBinding(this.dividerBlock);
    this.dividerCard = dividerCard;
    setContainedBinding(this.dividerCard);
    this.quitText = quitText;
    this.dividerInvite = dividerInvite;
    setContainedBinding(this.dividerInvite);
    this.dividerLeave = dividerLeave;
    setContainedBinding(this.dividerLeave);
    this.toolbar = toolbar;
    // The toolbar binding is registered the same way, completing the set of contained bindings.
    setContainedBinding(this.toolbar);
  }
}
