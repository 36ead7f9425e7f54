/*
 * Re-exports the UI kit's drawable resource ids as int constants, one per drawable and named after
 * its resource entry, so code can write DrawableIds.name instead of R.drawable.name.
 */
package com.teldadex.sdk.uikit;

/**
 * UIKIT库中图片资源 id 列表
 */
public final class DrawableIds {
    /**
     * In a library module the R fields are not compile-time constants, so these fields are set
     * when the class loads and can't be used as switch case labels.
     */
    public static final int cursor_color = R.drawable.cursor_color;
    public static final int file_trans_icon = R.drawable.file_trans_icon;
    public static final int ic_toast_error = R.drawable.ic_toast_error;
    public static final int ic_toast_exclamatory_mark = R.drawable.ic_toast_exclamatory_mark;
    public static final int ic_toast_success = R.drawable.ic_toast_success;
    public static final int ic_video_call_logo = R.drawable.ic_video_call_logo;
    public static final int ic_voice_call_logo = R.drawable.ic_voice_call_logo;
    public static final int nim_actionbar_white_back_icon = R.drawable.nim_actionbar_white_back_icon;
    public static final int nim_arrow_right = R.drawable.nim_arrow_right;
    public static final int nim_audio_animation_list_left = R.drawable.nim_audio_animation_list_left;
    public static final int nim_audio_animation_list_right = R.drawable.nim_audio_animation_list_right;
    public static final int nim_avatar_default = R.drawable.nim_avatar_default;
    public static final int nim_avatar_group = R.drawable.nim_avatar_group;
    public static final int nim_avatar_normal_group = R.drawable.nim_avatar_normal_group;
    public static final int nim_default_img_failed = R.drawable.nim_default_img_failed;
    public static final int nim_image_default = R.drawable.nim_image_default;
    public static final int nim_image_download_failed = R.drawable.nim_image_download_failed;
    public static final int nim_location_bk = R.drawable.nim_location_bk;
    public static final int nim_message_item_round_bg = R.drawable.nim_message_item_round_bg;
    public static final int nim_message_plus_ding_selector = R.drawable.nim_message_plus_ding_selector;
    public static final int nim_message_plus_location_selector = R.drawable.nim_message_plus_location_selector;
    public static final int nim_message_plus_metting_selector = R.drawable.nim_message_plus_metting_selector;
    public static final int nim_message_plus_photo_selector = R.drawable.nim_message_plus_photo_selector;
    public static final int nim_message_plus_video_selector = R.drawable.nim_message_plus_video_selector;
    public static final int nim_message_take_photo_selector = R.drawable.nim_message_take_photo_selector;
    public static final int nim_nim_action_bar_button_selector = R.drawable.nim_nim_action_bar_button_selector;
    public static final int shape_nim_message_item_left_selector = R.drawable.shape_nim_message_item_left_selector;
    public static final int shape_nim_message_item_right_selector = R.drawable.shape_nim_message_item_right_selector;
}
