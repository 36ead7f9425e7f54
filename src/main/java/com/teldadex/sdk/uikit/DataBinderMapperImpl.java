/*
 * Picks the data-binding class for a root view from its layout id and tag, covering thirteen
 * layouts. getLayoutId turns a tag string into a layout id through LayoutTagIds. getDataBinder
 * maps that id to a local number 1–13 through layoutIdMap, checks that the view's tag names the
 * same layout, and constructs the matching binding. Unknown ids give 0 or null rather than an
 * error, while a known layout with a missing or wrong tag throws. The tag strings, both tables and
 * the switch describe one shared set of layouts and must change together.
 */
package com.teldadex.sdk.uikit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.databinding.ActivityAdvancedTeamDetailsInfoBindingImpl;
import com.teldadex.sdk.uikit.databinding.ActivityScaleMsgTextBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderBottomDialogBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderChatHistoryMessageBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderMessageMenuBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderTeamItemBindingImpl;
import com.teldadex.sdk.uikit.databinding.BottomDialogBindingImpl;
import com.teldadex.sdk.uikit.databinding.DialogUpgradeAdvancedGroupBindingImpl;
import com.teldadex.sdk.uikit.databinding.FragmentMessageMenuBindingImpl;
import com.teldadex.sdk.uikit.databinding.LoadingSunflowerBindingImpl;
import com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBindingImpl;
import com.teldadex.sdk.uikit.databinding.ToastBindingImpl;
import com.teldadex.sdk.uikit.databinding.ToolbarUsuallyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because layoutIdMap.get returns 0 for an absent key, so 0 must
   * stay free to mean an unknown layout. Each number is a case label in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYADVANCEDTEAMDETAILSINFO = 1;

  private static final int LAYOUT_ACTIVITYSCALEMSGTEXT = 2;

  private static final int LAYOUT_BINDERBOTTOMDIALOG = 3;

  private static final int LAYOUT_BINDERCHATHISTORYMESSAGE = 4;

  private static final int LAYOUT_BINDERMESSAGEMENU = 5;

  private static final int LAYOUT_BINDERTEAMITEM = 6;

  private static final int LAYOUT_BOTTOMDIALOG = 7;

  private static final int LAYOUT_DIALOGUPGRADEADVANCEDGROUP = 8;

  private static final int LAYOUT_FRAGMENTMESSAGEMENU = 9;

  private static final int LAYOUT_LOADINGSUNFLOWER = 10;

  private static final int LAYOUT_NIMADVANCEDTEAMINFODIVIDERITEM = 11;

  private static final int LAYOUT_TOAST = 12;

  private static final int LAYOUT_TOOLBARUSUALLY = 13;

  /**
   * Translates a layout id into its local number; the static block below fills it with thirteen
   * entries, one per LAYOUT_ constant.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(13);

  static {
    // Adding a layout means adding a LAYOUT_ constant, an entry here, an entry in LayoutTagIds and
    // a case in getDataBinder. A layout absent here makes getDataBinder return null.
    layoutIdMap.put(LayoutIds.activity_advanced_team_details_info, LAYOUT_ACTIVITYADVANCEDTEAMDETAILSINFO);
    layoutIdMap.put(LayoutIds.activity_scale_msg_text, LAYOUT_ACTIVITYSCALEMSGTEXT);
    layoutIdMap.put(LayoutIds.binder_bottom_dialog, LAYOUT_BINDERBOTTOMDIALOG);
    layoutIdMap.put(LayoutIds.binder_chat_history_message, LAYOUT_BINDERCHATHISTORYMESSAGE);
    layoutIdMap.put(LayoutIds.binder_message_menu, LAYOUT_BINDERMESSAGEMENU);
    layoutIdMap.put(LayoutIds.binder_team_item, LAYOUT_BINDERTEAMITEM);
    layoutIdMap.put(LayoutIds.bottom_dialog, LAYOUT_BOTTOMDIALOG);
    layoutIdMap.put(LayoutIds.dialog_upgrade_advanced_group, LAYOUT_DIALOGUPGRADEADVANCEDGROUP);
    layoutIdMap.put(LayoutIds.fragment_message_menu, LAYOUT_FRAGMENTMESSAGEMENU);
    layoutIdMap.put(LayoutIds.loading_sunflower, LAYOUT_LOADINGSUNFLOWER);
    layoutIdMap.put(LayoutIds.nim_advanced_team_info_divider_item, LAYOUT_NIMADVANCEDTEAMINFODIVIDERITEM);
    layoutIdMap.put(LayoutIds.toast, LAYOUT_TOAST);
    layoutIdMap.put(LayoutIds.toolbar_usually, LAYOUT_TOOLBARUSUALLY);
  }

  /**
   * Returns a fresh one-element list on every call, holding a new base adapters mapper that is
   * consulted alongside this mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view: layoutId picks the case, and then the view's tag
   * must name that same layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, which skips the block and ends in return null without
    // touching the view.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked example: layoutId = LayoutIds.toast maps to 12, so only a tag equal to
      // "layout/toast_0" builds ToastBindingImpl. A tag such as "layout/toast_1", or any tag that
      // is not that exact String, fails equals and throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADVANCEDTEAMDETAILSINFO: {
          if ("layout/activity_advanced_team_details_info_0".equals(tag)) {
            return new ActivityAdvancedTeamDetailsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advanced_team_details_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCALEMSGTEXT: {
          if ("layout/activity_scale_msg_text_0".equals(tag)) {
            return new ActivityScaleMsgTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scale_msg_text is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERBOTTOMDIALOG: {
          if ("layout/binder_bottom_dialog_0".equals(tag)) {
            return new BinderBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERCHATHISTORYMESSAGE: {
          if ("layout/binder_chat_history_message_0".equals(tag)) {
            return new BinderChatHistoryMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_chat_history_message is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERMESSAGEMENU: {
          if ("layout/binder_message_menu_0".equals(tag)) {
            return new BinderMessageMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_message_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERTEAMITEM: {
          if ("layout/binder_team_item_0".equals(tag)) {
            return new BinderTeamItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_team_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMDIALOG: {
          if ("layout/bottom_dialog_0".equals(tag)) {
            return new BottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPGRADEADVANCEDGROUP: {
          if ("layout/dialog_upgrade_advanced_group_0".equals(tag)) {
            return new DialogUpgradeAdvancedGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upgrade_advanced_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEMENU: {
          if ("layout/fragment_message_menu_0".equals(tag)) {
            return new FragmentMessageMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSUNFLOWER: {
          if ("layout/loading_sunflower_0".equals(tag)) {
            return new LoadingSunflowerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_sunflower is invalid. Received: " + tag);
        }
        case  LAYOUT_NIMADVANCEDTEAMINFODIVIDERITEM: {
          if ("layout/nim_advanced_team_info_divider_item_0".equals(tag)) {
            return new NimAdvancedTeamInfoDividerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nim_advanced_team_info_divider_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOAST: {
          if ("layout/toast_0".equals(tag)) {
            return new ToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARUSUALLY: {
          if ("layout/toolbar_usually_0".equals(tag)) {
            return new ToolbarUsuallyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_usually is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIdMap has no entry for layoutId, since every local number 1–13 has a
    // case that either returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout id, where 0 means no match. A returned 0, passed
   * to getDataBinder, also ends in null there.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access loads LayoutTagIds and runs its static block, so the map is filled on the
    // first call rather than when this class loads.
    Integer tmpVal = LayoutTagIds.layoutTagIds.get(tag);
    // The null check must come before unboxing, because unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-view variant: returns null for a null or empty array, checks only the first view's tag
   * for a known layout, and then returns null in every case, since no case here builds a binding
   * from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read, so a known layout whose first view has no tag still throws even if
      // later views are tagged.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Looks up the name of a binding variable id, and an id with no entry returns null; for example,
   * 2 gives "menu" and 3 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNames.brIdNames.get(localId);
    return tmpVal;
  }

  /**
   * Holder class whose table is built only when getLayoutId first touches it, under the JVM's
   * class-initialisation locking.
   */
  private static class LayoutTagIds {
    /**
     * Keys are exact tag strings of the form "layout/<name>_0", identical to the literals tested
     * in getDataBinder; each value is the matching layout id.
     */
    static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(13);

    static {
      layoutTagIds.put("layout/activity_advanced_team_details_info_0", LayoutIds.activity_advanced_team_details_info);
      layoutTagIds.put("layout/activity_scale_msg_text_0", LayoutIds.activity_scale_msg_text);
      layoutTagIds.put("layout/binder_bottom_dialog_0", LayoutIds.binder_bottom_dialog);
      layoutTagIds.put("layout/binder_chat_history_message_0", LayoutIds.binder_chat_history_message);
      layoutTagIds.put("layout/binder_message_menu_0", LayoutIds.binder_message_menu);
      layoutTagIds.put("layout/binder_team_item_0", LayoutIds.binder_team_item);
      layoutTagIds.put("layout/bottom_dialog_0", LayoutIds.bottom_dialog);
      layoutTagIds.put("layout/dialog_upgrade_advanced_group_0", LayoutIds.dialog_upgrade_advanced_group);
      layoutTagIds.put("layout/fragment_message_menu_0", LayoutIds.fragment_message_menu);
      layoutTagIds.put("layout/loading_sunflower_0", LayoutIds.loading_sunflower);
      layoutTagIds.put("layout/nim_advanced_team_info_divider_item_0", LayoutIds.nim_advanced_team_info_divider_item);
      layoutTagIds.put("layout/toast_0", LayoutIds.toast);
      layoutTagIds.put("layout/toolbar_usually_0", LayoutIds.toolbar_usually);
    }
  }

  /**
   * Holder for the id-to-name table read by convertBrIdToString, filled on first use.
   */
  private static class BrIdNames {
    static final SparseArray<String> brIdNames = new SparseArray<String>(4);

    static {
      // A new binding variable needs an entry here, or convertBrIdToString returns null for its
      // id.
      brIdNames.put(0, "_all");
      brIdNames.put(1, "context");
      brIdNames.put(2, "menu");
    }
  }
}
