/*
 * Gives the UI kit's layout resources fixed public names. Each field copies the matching R.layout
 * id of this library, so code can refer to a layout through LayoutIds by the resource's own name.
 * The class holds only these static ids and no state or behaviour. A field stops compiling when
 * its layout file is removed or renamed, which shows every place that still uses it.
 */
package com.teldadex.sdk.uikit;

/**
 * UIKIT库中布局资源 id 列表
 */
public final class LayoutIds {
    /**
     * Each id is read from R.layout when LayoutIds is first loaded, and every field name matches
     * its layout file's name exactly.
     */
    public static final int activity_advanced_team_details_info = R.layout.activity_advanced_team_details_info;
    public static final int activity_scale_msg_text = R.layout.activity_scale_msg_text;
    public static final int big_head_picture = R.layout.big_head_picture;
    public static final int binder_bottom_dialog = R.layout.binder_bottom_dialog;
    public static final int binder_chat_history_message = R.layout.binder_chat_history_message;
    public static final int binder_message_menu = R.layout.binder_message_menu;
    public static final int binder_team_item = R.layout.binder_team_item;
    public static final int bottom_dialog = R.layout.bottom_dialog;
    public static final int chat_history_activity = R.layout.chat_history_activity;
    public static final int depart_select_layout = R.layout.depart_select_layout;
    public static final int dialog_custom_layout = R.layout.dialog_custom_layout;
    public static final int dialog_upgrade_advanced_group = R.layout.dialog_upgrade_advanced_group;
    public static final int fragment_message_menu = R.layout.fragment_message_menu;
    public static final int item_depart_list = R.layout.item_depart_list;
    public static final int loading_sunflower = R.layout.loading_sunflower;
    public static final int nim_action_bar_custom_view = R.layout.nim_action_bar_custom_view;
    public static final int nim_advanced_team_info_divider_item = R.layout.nim_advanced_team_info_divider_item;
    public static final int nim_contact_select_area_item = R.layout.nim_contact_select_area_item;
    public static final int nim_contacts_select = R.layout.nim_contacts_select;
    public static final int nim_message_activity = R.layout.nim_message_activity;
    public static final int nim_message_fragment = R.layout.nim_message_fragment;
    /**
     * The nim_message_item_* ids here are separate layouts, one per item shape named in the
     * suffix. A new item layout needs its own field in this group.
     */
    public static final int nim_message_item = R.layout.nim_message_item;
    public static final int nim_message_item_audio = R.layout.nim_message_item_audio;
    public static final int nim_message_item_broadcast = R.layout.nim_message_item_broadcast;
    public static final int nim_message_item_location = R.layout.nim_message_item_location;
    public static final int nim_message_item_notification = R.layout.nim_message_item_notification;
    public static final int nim_message_item_picture = R.layout.nim_message_item_picture;
    public static final int nim_message_item_text = R.layout.nim_message_item_text;
    public static final int nim_message_item_unknown = R.layout.nim_message_item_unknown;
    public static final int nim_message_item_video = R.layout.nim_message_item_video;
    public static final int nim_online_message_activity = R.layout.nim_online_message_activity;
    public static final int nim_play_video_activity = R.layout.nim_play_video_activity;
    public static final int service_select_layout = R.layout.service_select_layout;
    public static final int service_to_client_message_activity = R.layout.service_to_client_message_activity;
    public static final int team_property_setting_activity = R.layout.team_property_setting_activity;
    /**
     * toast is a layout resource id like the others here, not an android.widget.Toast.
     */
    public static final int toast = R.layout.toast;
    public static final int toolbar_usually = R.layout.toolbar_usually;
}
