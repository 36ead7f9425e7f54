/*
 * Maps this app module's Android layout resources to their data-binding classes, and maps tags and
 * ids back to layouts and names. For a single root view, the layout resource id is first turned
 * into a small local number. The code then switches on that number, checks the view's tag and
 * calls the matching binding constructor. getLayoutId turns a tag string back into a layout
 * resource id, and convertBrIdToString turns a numeric binding-variable id into its name. Layouts
 * and ids this mapper does not hold yield null or 0, and collectDependencies returns two further
 * mappers.
 */
package com.teldadex.shanghui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.shanghui.databinding.ActivityDingMsgBrowserBindingImpl;
import com.teldadex.shanghui.databinding.ActivityFileOnlinePreviewBindingImpl;
import com.teldadex.shanghui.databinding.ActivityFolderOnlinePreviewBindingImpl;
import com.teldadex.shanghui.databinding.ActivityForgetPasswordBindingImpl;
import com.teldadex.shanghui.databinding.ActivityOutSideLoginBindingImpl;
import com.teldadex.shanghui.databinding.ActivityPasswordChangeBindingImpl;
import com.teldadex.shanghui.databinding.ActivityServiceBindingImpl;
import com.teldadex.shanghui.databinding.ActivityShowServiceAddressBindingImpl;
import com.teldadex.shanghui.databinding.ActivitySplashBindingImpl;
import com.teldadex.shanghui.databinding.ActivityVerifyCodeLoginBindingImpl;
import com.teldadex.shanghui.databinding.ActivityWebFileWordBindingImpl;
import com.teldadex.shanghui.databinding.ActivityWebViewGeneralBindingImpl;
import com.teldadex.shanghui.databinding.ActivityWorkStatusBindingImpl;
import com.teldadex.shanghui.databinding.BinderServiceItemBindingImpl;
import com.teldadex.shanghui.databinding.BinderServiceWindowBindingImpl;
import com.teldadex.shanghui.databinding.BinderWorkStatusBindingImpl;
import com.teldadex.shanghui.databinding.BinderWorkbenchSessionBindingImpl;
import com.teldadex.shanghui.databinding.DialogDefaultPswHintBindingImpl;
import com.teldadex.shanghui.databinding.DialogServiceSupportTimeBindingImpl;
import com.teldadex.shanghui.databinding.FragmentFindBindingImpl;
import com.teldadex.shanghui.databinding.FragmentFromBrowserSessionBindingImpl;
import com.teldadex.shanghui.databinding.FragmentFromCustomerSessionBindingImpl;
import com.teldadex.shanghui.databinding.FragmentMyWorkbenchBindingImpl;
import com.teldadex.shanghui.databinding.FragmentServiceBindingImpl;
import com.teldadex.shanghui.databinding.FragmentToMeSessionBindingImpl;
import com.teldadex.shanghui.databinding.FragmentWorkbenchSessionListBindingImpl;
import com.teldadex.shanghui.databinding.ItemTablayoutBindingImpl;
import com.teldadex.shanghui.databinding.MsgDingPopBindingImpl;
import com.teldadex.shanghui.databinding.QueueItemBindingImpl;
import com.teldadex.shanghui.databinding.ToolbarNormalBindingImpl;
import com.teldadex.shanghui.databinding.ToolbarP2pMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here appears in four places that must stay in step: a LAYOUT_ constant, a
 * put in the static block below, a case in the single-view getDataBinder, and an entry in
 * InnerLayoutIdLookup. If one of them is left out, that layout gets null or 0 from one of the
 * lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 31 with no gaps or repeats. The value 0 is left free
   * because it is what the lookup table returns for an unregistered resource id, so no layout may
   * be given 0.
   */
  private static final int LAYOUT_ACTIVITYDINGMSGBROWSER = 1;
  private static final int LAYOUT_ACTIVITYFILEONLINEPREVIEW = 2;
  private static final int LAYOUT_ACTIVITYFOLDERONLINEPREVIEW = 3;
  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 4;
  private static final int LAYOUT_ACTIVITYOUTSIDELOGIN = 5;
  private static final int LAYOUT_ACTIVITYPASSWORDCHANGE = 6;
  private static final int LAYOUT_ACTIVITYSERVICE = 7;
  private static final int LAYOUT_ACTIVITYSHOWSERVICEADDRESS = 8;
  private static final int LAYOUT_ACTIVITYSPLASH = 9;
  private static final int LAYOUT_ACTIVITYVERIFYCODELOGIN = 10;
  private static final int LAYOUT_ACTIVITYWEBFILEWORD = 11;
  private static final int LAYOUT_ACTIVITYWEBVIEWGENERAL = 12;
  private static final int LAYOUT_ACTIVITYWORKSTATUS = 13;
  private static final int LAYOUT_BINDERSERVICEITEM = 14;
  private static final int LAYOUT_BINDERSERVICEWINDOW = 15;
  private static final int LAYOUT_BINDERWORKSTATUS = 16;
  private static final int LAYOUT_BINDERWORKBENCHSESSION = 17;
  private static final int LAYOUT_DIALOGDEFAULTPSWHINT = 18;
  private static final int LAYOUT_DIALOGSERVICESUPPORTTIME = 19;
  private static final int LAYOUT_FRAGMENTFIND = 20;
  private static final int LAYOUT_FRAGMENTFROMBROWSERSESSION = 21;
  private static final int LAYOUT_FRAGMENTFROMCUSTOMERSESSION = 22;
  private static final int LAYOUT_FRAGMENTMYWORKBENCH = 23;
  private static final int LAYOUT_FRAGMENTSERVICE = 24;
  private static final int LAYOUT_FRAGMENTTOMESESSION = 25;
  private static final int LAYOUT_FRAGMENTWORKBENCHSESSIONLIST = 26;
  private static final int LAYOUT_ITEMTABLAYOUT = 27;
  private static final int LAYOUT_MSGDINGPOP = 28;
  private static final int LAYOUT_QUEUEITEM = 29;
  private static final int LAYOUT_TOOLBARNORMAL = 30;
  private static final int LAYOUT_TOOLBARP2PMESSAGE = 31;
  /**
   * Translates an R.layout resource id, which is an arbitrary large int, into the compact local
   * number above so that getDataBinder can switch on a constant. The initial capacity of 31 equals
   * the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);
  static {
    // Filled once when the class is initialized, before any getDataBinder call can read it.
    // SparseIntArray keeps its keys sorted by resource id, so the order of these puts does not
    // affect lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ding_msg_browser, LAYOUT_ACTIVITYDINGMSGBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_online_preview, LAYOUT_ACTIVITYFILEONLINEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_folder_online_preview, LAYOUT_ACTIVITYFOLDERONLINEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_out_side_login, LAYOUT_ACTIVITYOUTSIDELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_change, LAYOUT_ACTIVITYPASSWORDCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service, LAYOUT_ACTIVITYSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_service_address, LAYOUT_ACTIVITYSHOWSERVICEADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_code_login, LAYOUT_ACTIVITYVERIFYCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_file_word, LAYOUT_ACTIVITYWEBFILEWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view_general, LAYOUT_ACTIVITYWEBVIEWGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_status, LAYOUT_ACTIVITYWORKSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_service_item, LAYOUT_BINDERSERVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_service_window, LAYOUT_BINDERSERVICEWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_work_status, LAYOUT_BINDERWORKSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_workbench_session, LAYOUT_BINDERWORKBENCHSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_default_psw_hint, LAYOUT_DIALOGDEFAULTPSWHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_service_support_time, LAYOUT_DIALOGSERVICESUPPORTTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_from_browser_session, LAYOUT_FRAGMENTFROMBROWSERSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_from_customer_session, LAYOUT_FRAGMENTFROMCUSTOMERSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_workbench, LAYOUT_FRAGMENTMYWORKBENCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_to_me_session, LAYOUT_FRAGMENTTOMESESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_workbench_session_list, LAYOUT_FRAGMENTWORKBENCHSESSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tablayout, LAYOUT_ITEMTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_ding_pop, LAYOUT_MSGDINGPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.queue_item, LAYOUT_QUEUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_normal, LAYOUT_TOOLBARNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_p2p_message, LAYOUT_TOOLBARP2PMESSAGE);
  }

  /**
   * Builds the binding for a single root view. The layout id selects the case, and the view's tag
   * must exactly equal that layout's expected tag string; otherwise an exception reports the tag
   * that was actually found.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put. For example, R.layout.queue_item
    // yields 29 and reaches the LAYOUT_QUEUEITEM case, while any id missing from the static block
    // yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only registered layouts go on to the tag check. Every other id returns null straight away,
    // so an untagged view from an unknown layout does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag is treated as an error rather than a miss,
      // so a null tag never reaches the string comparisons below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares with the string literal on the left, so equals runs on the constant
      // and accepts a tag of any type. A non-String tag simply fails to match and reaches that
      // case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDINGMSGBROWSER: {
          if ("layout/activity_ding_msg_browser_0".equals(tag)) {
            return new ActivityDingMsgBrowserBindingImpl(component, view);
          }
          // The received tag is joined into the message by string concatenation, so a tag of any
          // type is reported through its toString.
          throw new IllegalArgumentException("The tag for activity_ding_msg_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILEONLINEPREVIEW: {
          if ("layout/activity_file_online_preview_0".equals(tag)) {
            return new ActivityFileOnlinePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_online_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLDERONLINEPREVIEW: {
          if ("layout/activity_folder_online_preview_0".equals(tag)) {
            return new ActivityFolderOnlinePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_folder_online_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOUTSIDELOGIN: {
          if ("layout/activity_out_side_login_0".equals(tag)) {
            return new ActivityOutSideLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_out_side_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDCHANGE: {
          if ("layout/activity_password_change_0".equals(tag)) {
            return new ActivityPasswordChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICE: {
          if ("layout/activity_service_0".equals(tag)) {
            return new ActivityServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWSERVICEADDRESS: {
          if ("layout/activity_show_service_address_0".equals(tag)) {
            return new ActivityShowServiceAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_service_address is invalid. Received: " + tag);
        }
        // Worked case: activity_splash gives local number 9. A root view tagged
        // "layout/activity_splash_0" gets a new ActivitySplashBindingImpl, while the same layout
        // tagged "layout/activity_splash_1" falls to the throw below.
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCODELOGIN: {
          if ("layout/activity_verify_code_login_0".equals(tag)) {
            return new ActivityVerifyCodeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBFILEWORD: {
          if ("layout/activity_web_file_word_0".equals(tag)) {
            return new ActivityWebFileWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_file_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEWGENERAL: {
          if ("layout/activity_web_view_general_0".equals(tag)) {
            return new ActivityWebViewGeneralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view_general is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKSTATUS: {
          if ("layout/activity_work_status_0".equals(tag)) {
            return new ActivityWorkStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_status is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERSERVICEITEM: {
          if ("layout/binder_service_item_0".equals(tag)) {
            return new BinderServiceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_service_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERSERVICEWINDOW: {
          if ("layout/binder_service_window_0".equals(tag)) {
            return new BinderServiceWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_service_window is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERWORKSTATUS: {
          if ("layout/binder_work_status_0".equals(tag)) {
            return new BinderWorkStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_work_status is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERWORKBENCHSESSION: {
          if ("layout/binder_workbench_session_0".equals(tag)) {
            return new BinderWorkbenchSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_workbench_session is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEFAULTPSWHINT: {
          if ("layout/dialog_default_psw_hint_0".equals(tag)) {
            return new DialogDefaultPswHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_default_psw_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSERVICESUPPORTTIME: {
          if ("layout/dialog_service_support_time_0".equals(tag)) {
            return new DialogServiceSupportTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_service_support_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFROMBROWSERSESSION: {
          if ("layout/fragment_from_browser_session_0".equals(tag)) {
            return new FragmentFromBrowserSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_from_browser_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFROMCUSTOMERSESSION: {
          if ("layout/fragment_from_customer_session_0".equals(tag)) {
            return new FragmentFromCustomerSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_from_customer_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYWORKBENCH: {
          if ("layout/fragment_my_workbench_0".equals(tag)) {
            return new FragmentMyWorkbenchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_workbench is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICE: {
          if ("layout/fragment_service_0".equals(tag)) {
            return new FragmentServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOMESESSION: {
          if ("layout/fragment_to_me_session_0".equals(tag)) {
            return new FragmentToMeSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_to_me_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHSESSIONLIST: {
          if ("layout/fragment_workbench_session_list_0".equals(tag)) {
            return new FragmentWorkbenchSessionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_workbench_session_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABLAYOUT: {
          if ("layout/item_tablayout_0".equals(tag)) {
            return new ItemTablayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tablayout is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGDINGPOP: {
          if ("layout/msg_ding_pop_0".equals(tag)) {
            return new MsgDingPopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_ding_pop is invalid. Received: " + tag);
        }
        case  LAYOUT_QUEUEITEM: {
          if ("layout/queue_item_0".equals(tag)) {
            return new QueueItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for queue_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARNORMAL: {
          if ("layout/toolbar_normal_0".equals(tag)) {
            return new ToolbarNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_normal is invalid. Received: " + tag);
        }
        // Last case. The lookup can only yield 1 to 31, and each of those numbers has a case that
        // returns or throws, so inside the enclosing if the switch never completes normally.
        case  LAYOUT_TOOLBARP2PMESSAGE: {
          if ("layout/toolbar_p2p_message_0".equals(tag)) {
            return new ToolbarP2pMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_p2p_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unregistered, or when it is registered but has no case in
    // the switch.
    return null;
  }

  /**
   * Variant that takes several root views for one layout. Only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] read
    // below within range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read; tags on the other views in the array are not looked
      // at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no layouts. For a registered layout with a non-null tag, the method
      // therefore falls through to return null, and the tag check above is the only effect of this
      // branch.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the binding lookup: it turns a tag string such as "layout/queue_item_0" into
   * R.layout.queue_item.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0 without touching the map, which is the same result an unknown tag
    // produces.
    if (tag == null) {
      return 0;
    }
    // The lookup result is held as an Integer because unboxing a missed key directly would throw.
    // The check below turns a missing key into 0 instead.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding-variable id. For example, 3 gives "service" and 0 gives
   * "_all", while any id outside 0 to 4 gives null because SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, with new mapper instances each time. The androidx
   * base-adapters mapper comes first, followed by the same-named mapper class from a separate
   * package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.teldadex.sdk.uikit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static holder class. The JVM initializes it, and so fills sKeys, on the first access to sKeys,
   * which in this class happens only in convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * After the static block fills it, sKeys is only read, and only by convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Key 0 holds "_all". Keys 1 to 4 name the binding variables context, menu, service and
      // queue.
      sKeys.put(0, "_all");
      sKeys.put(1, "context");
      sKeys.put(2, "menu");
      sKeys.put(3, "service");
      sKeys.put(4, "queue");
    }
  }

  /**
   * Second holder class, first initialized when getLayoutId reads sKeys. It inverts the mapping
   * used in getDataBinder by keying on the same tag strings that the switch cases compare against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, 31 in all. Because the keys match the switch-case strings, any tag
     * that getDataBinder accepts is also one that getLayoutId resolves to a layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Keys follow the pattern "layout/" + layout name + "_0". A tag must match one exactly,
      // including case, to resolve to a layout id rather than 0.
      sKeys.put("layout/activity_ding_msg_browser_0", com.teldadex.shanghui.R.layout.activity_ding_msg_browser);
      sKeys.put("layout/activity_file_online_preview_0", com.teldadex.shanghui.R.layout.activity_file_online_preview);
      sKeys.put("layout/activity_folder_online_preview_0", com.teldadex.shanghui.R.layout.activity_folder_online_preview);
      sKeys.put("layout/activity_forget_password_0", com.teldadex.shanghui.R.layout.activity_forget_password);
      sKeys.put("layout/activity_out_side_login_0", com.teldadex.shanghui.R.layout.activity_out_side_login);
      sKeys.put("layout/activity_password_change_0", com.teldadex.shanghui.R.layout.activity_password_change);
      sKeys.put("layout/activity_service_0", com.teldadex.shanghui.R.layout.activity_service);
      sKeys.put("layout/activity_show_service_address_0", com.teldadex.shanghui.R.layout.activity_show_service_address);
      sKeys.put("layout/activity_splash_0", com.teldadex.shanghui.R.layout.activity_splash);
      sKeys.put("layout/activity_verify_code_login_0", com.teldadex.shanghui.R.layout.activity_verify_code_login);
      sKeys.put("layout/activity_web_file_word_0", com.teldadex.shanghui.R.layout.activity_web_file_word);
      sKeys.put("layout/activity_web_view_general_0", com.teldadex.shanghui.R.layout.activity_web_view_general);
      sKeys.put("layout/activity_work_status_0", com.teldadex.shanghui.R.layout.activity_work_status);
      sKeys.put("layout/binder_service_item_0", com.teldadex.shanghui.R.layout.binder_service_item);
      sKeys.put("layout/binder_service_window_0", com.teldadex.shanghui.R.layout.binder_service_window);
      sKeys.put("layout/binder_work_status_0", com.teldadex.shanghui.R.layout.binder_work_status);
      sKeys.put("layout/binder_workbench_session_0", com.teldadex.shanghui.R.layout.binder_workbench_session);
      sKeys.put("layout/dialog_default_psw_hint_0", com.teldadex.shanghui.R.layout.dialog_default_psw_hint);
      sKeys.put("layout/dialog_service_support_time_0", com.teldadex.shanghui.R.layout.dialog_service_support_time);
      sKeys.put("layout/fragment_find_0", com.teldadex.shanghui.R.layout.fragment_find);
      sKeys.put("layout/fragment_from_browser_session_0", com.teldadex.shanghui.R.layout.fragment_from_browser_session);
      sKeys.put("layout/fragment_from_customer_session_0", com.teldadex.shanghui.R.layout.fragment_from_customer_session);
      sKeys.put("layout/fragment_my_workbench_0", com.teldadex.shanghui.R.layout.fragment_my_workbench);
      sKeys.put("layout/fragment_service_0", com.teldadex.shanghui.R.layout.fragment_service);
      sKeys.put("layout/fragment_to_me_session_0", com.teldadex.shanghui.R.layout.fragment_to_me_session);
      sKeys.put("layout/fragment_workbench_session_list_0", com.teldadex.shanghui.R.layout.fragment_workbench_session_list);
      sKeys.put("layout/item_tablayout_0", com.teldadex.shanghui.R.layout.item_tablayout);
      sKeys.put("layout/msg_ding_pop_0", com.teldadex.shanghui.R.layout.msg_ding_pop);
      sKeys.put("layout/queue_item_0", com.teldadex.shanghui.R.layout.queue_item);
      sKeys.put("layout/toolbar_normal_0", com.teldadex.shanghui.R.layout.toolbar_normal);
      sKeys.put("layout/toolbar_p2p_message_0", com.teldadex.shanghui.R.layout.toolbar_p2p_message);
    }
  }
}
