/*
 * Holds one public int constant per named animation entry, each value distinct and listed in
 * ascending order. As static final compile-time constants, they are copied into every class that
 * reads them, so a changed value reaches those callers only once they are recompiled.
 */
package com.teldadex.sdk.uikit;

/**
 * Has only static constants and no methods, so it carries no state beyond these fixed values.
 */
public final class AnimResIds {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * In/out entries come in pairs, with the opening constant listed directly before its closing
     * one; for example, actionsheet_dialog_in is one less than actionsheet_dialog_out.
     */
    public static final int actionsheet_dialog_in = 2130771980;
    public static final int actionsheet_dialog_out = 2130771981;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771983;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771988;
    /**
     * The radio constants mirror each other: each to_off entry has a to_on entry with the same
     * suffix, and the to_off ones come first.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771994;
    public static final int design_bottom_sheet_slide_in = 2130771996;
    public static final int design_bottom_sheet_slide_out = 2130771997;
    public static final int design_snackbar_in = 2130771998;
    public static final int design_snackbar_out = 2130771999;
    public static final int dialog_in_anim = 2130772000;
    public static final int dialog_out_anim = 2130772001;
    public static final int dialog_slide_dismiss = 2130772002;
    public static final int dialog_slide_show = 2130772003;
    /**
     * The slide constants cover both edges in both directions, with the in-entries numbered before
     * the out-entries.
     */
    public static final int slide_in_from_bottom = 2130772010;
    public static final int slide_in_from_top = 2130772011;
    public static final int slide_out_to_bottom = 2130772012;
    public static final int slide_out_to_top = 2130772013;
}
