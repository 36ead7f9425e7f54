/*
 * Gives named int ids to string resources, so other code can pick a string by field name instead
 * of writing the raw number. Each field is a public static final int set from a constant, so Java
 * treats it as a compile-time constant. The compiler copies the value into every class that reads
 * it, and changing a number here only takes effect in those classes once they are recompiled.
 * Nothing is computed at run time: there are no methods, no mutable state and no call order to
 * keep. The values mostly rise with the alphabetical order of the names, but they have gaps and a
 * few entries out of order.
 */
package com.teldadex.sdk.uikit;

/**
 * UIKIT库中字符串资源 id 列表
 */
public final class StringResources {
    /**
     * The abc_ run goes from here through abc_toolbar_collapse_description with no gaps: 27 fields
     * span 2131820544 to 2131820570, since 2131820570 - 2131820544 + 1 = 27. A new field placed
     * inside this run cannot take a number without sharing it with a neighbour. The lowest value
     * in the class is also the one here, and it still fits a signed int: 2147483647 - 2131820544 =
     * 15663103 to spare.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * The numbers jump from 2131820570 to 2131820576 here, so no field in this class uses
     * 2131820571 through 2131820575. Because of gaps like this, the ids are not a dense index: a
     * field's value minus 2131820544 is not a valid position in an array of these strings.
     */
    public static final int action_settings = 2131820576;

    public static final int add = 2131820577;

    public static final int advanced_team = 2131820584;

    /**
     * announce jumps from advanced_team at 2131820584 to 2131820612, which skips 27 numbers (612 -
     * 584 - 1 = 27). answer, app_name and appbar_scrolling_view_behavior then follow at 613, 614
     * and 615 with no gap.
     */
    public static final int announce = 2131820612;
    public static final int answer = 2131820613;
    public static final int app_name = 2131820614;
    public static final int appbar_scrolling_view_behavior = 2131820615;
    /**
     * bottom_sheet_behavior leaves another wide gap: 2131820669 - 2131820615 - 1 = 53 numbers
     * between it and appbar_scrolling_view_behavior are unused by this class.
     */
    public static final int bottom_sheet_behavior = 2131820669;

    public static final int btn_cancel = 2131820670;

    public static final int btn_ok = 2131820672;

    public static final int cancel = 2131820676;

    public static final int cancel_team_admin = 2131820681;

    /**
     * The kb and mb size strings sit at 2131820682 and 2131820683, next to each other.
     */
    public static final int capture_video_size_in_kb = 2131820682;

    public static final int capture_video_size_in_mb = 2131820683;

    public static final int change_psw_confirm = 2131820684;

    public static final int character_counter_content_description = 2131820686;

    public static final int character_counter_pattern = 2131820688;

    public static final int chat_setting = 2131820696;

    public static final int choose = 2131820703;

    public static final int choose_from_photo_album = 2131820704;

    public static final int clear_empty = 2131820707;
    public static final int clear_talk_record = 2131820711;

    public static final int click_set = 2131820713;

    public static final int close = 2131820716;
    public static final int connect_vedio_device_fail = 2131820721;

    public static final int contact_selector = 2131820722;
    public static final int copy_emai = 2131820723;

    public static final int copy_has_blank = 2131820724;
    public static final int copy_phone = 2131820725;
    public static final int copy_success = 2131820726;

    public static final int create = 2131820730;
    public static final int create_advanced_team = 2131820732;

    public static final int create_annonce = 2131820733;
    public static final int create_normal_team = 2131820735;
    public static final int create_team = 2131820736;
    public static final int create_team_failed = 2131820738;
    public static final int create_team_success = 2131820739;

    public static final int crop = 2131820741;

    public static final int delete_an_failed = 2131820746;

    public static final int delete_an_success = 2131820747;

    public static final int delete_has_blank = 2131820748;
    public static final int ding_fast_processing = 2131820754;

    public static final int ding_message = 2131820755;
    public static final int ding_view_now = 2131820756;

    public static final int dismiss_normal_team = 2131820758;

    public static final int dismiss_normal_team_failed = 2131820759;

    public static final int dismiss_normal_team_success = 2131820760;

    public static final int dismiss_team = 2131820761;

    public static final int dismiss_team_failed = 2131820762;

    public static final int dismiss_team_success = 2131820763;

    /**
     * The doodle_ group is not one continuous run. doodle_app_name is 2131820766, and 2131820767
     * is skipped before doodle_bottom at 2131820768. 2131820771 is also skipped between
     * doodle_cant_undo_after_clearing and doodle_clear_screen. Code must not derive one doodle id
     * from another by adding an offset.
     */
    public static final int doodle_app_name = 2131820766;

    public static final int doodle_bottom = 2131820768;

    public static final int doodle_cancel = 2131820769;

    public static final int doodle_cant_undo_after_clearing = 2131820770;

    public static final int doodle_clear_screen = 2131820772;

    public static final int doodle_edit = 2131820773;
    public static final int doodle_edit_mode = 2131820774;
    public static final int doodle_enter = 2131820775;
    public static final int doodle_remove = 2131820776;
    public static final int doodle_save = 2131820777;
    public static final int doodle_saving_picture = 2131820778;
    public static final int doodle_select_image = 2131820779;
    public static final int doodle_top = 2131820780;

    public static final int download_picture_fail = 2131820782;

    public static final int download_progress_description = 2131820783;

    public static final int download_video = 2131820785;

    public static final int download_video_fail = 2131820786;

    public static final int edit = 2131820788;
    public static final int empty = 2131820792;
    public static final int exit_delete_group = 2131820801;
    public static final int fab_transformation_scrim_behavior = 2131820803;
    public static final int fab_transformation_sheet_behavior = 2131820804;
    /**
     * The preview and transfer-state strings take 2131820807, 2131820808, 2131820810, 2131820811
     * and 2131820813, skipping 809 and 812 at the end. Each id has to be named on its own.
     */
    public static final int file_online_preview = 2131820807;
    public static final int file_online_preview_browser = 2131820808;
    public static final int file_transfer_state_downloaded = 2131820810;
    public static final int file_transfer_state_undownload = 2131820811;
    public static final int folder_online_preview_browser = 2131820813;

    public static final int forward_to_person = 2131820817;

    public static final int forward_to_team = 2131820818;

    public static final int fts_enable = 2131820820;
    public static final int fts_prefix_hit = 2131820821;

    public static final int gallery_invalid = 2131820823;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820834;
    public static final int hide_preview = 2131820835;

    /**
     * have_sensitive_word is 2131820829, smaller than the 2131820834 and 2131820835 of the two
     * fields above it. The order in this file therefore does not follow the values. To find the
     * field that holds a given id, search by value and not by position. By number it belongs after
     * gallery_invalid at 2131820823, and no other field here uses 829.
     */
    public static final int have_sensitive_word = 2131820829;

    public static final int ignore = 2131820870;

    public static final int iknow = 2131820871;
    public static final int im_choose_pic = 2131820872;

    public static final int im_choose_video = 2131820873;
    public static final int im_choose_video_file_size_too_large = 2131820874;

    public static final int image_compressed_size = 2131820875;

    public static final int image_num = 2131820876;

    public static final int image_show_error = 2131820878;
    public static final int initiate_dialogue = 2131820883;

    public static final int input_panel_location = 2131820890;

    public static final int input_panel_media_call = 2131820891;

    public static final int input_panel_media_metting = 2131820892;
    public static final int input_panel_meeting = 2131820893;

    public static final int input_panel_msg_ding = 2131820894;

    public static final int input_panel_photo = 2131820895;

    public static final int input_panel_take = 2131820898;

    public static final int input_panel_take_photo = 2131820899;
    public static final int input_panel_video = 2131820901;
    public static final int input_panel_voice_phone = 2131820903;

    public static final int invite_member = 2131820908;

    public static final int invite_member_failed = 2131820909;

    public static final int invite_member_success = 2131820910;

    public static final int is_send_image = 2131820911;
    public static final int is_send_multi_image = 2131820912;
    public static final int is_send_video = 2131820913;

    public static final int load_end = 2131820930;

    public static final int load_failed = 2131820931;

    public static final int loading = 2131820932;

    public static final int look_up_original_photo_format = 2131820959;
    public static final int look_video_fail = 2131820960;
    public static final int look_video_fail_try_again = 2131820961;

    public static final int loud_speaker = 2131820962;
    public static final int main_msg_list_clear_sticky_on_top = 2131820965;

    public static final int main_msg_list_delete_chatting = 2131820966;
    public static final int main_msg_list_sticky_on_top = 2131820967;
    public static final int main_privacy_text = 2131820969;

    public static final int mark_as_read = 2131820975;
    /**
     * message_not_notify through message_top_remove hold 2131820994 to 2131820998 with no gaps.
     * 2131820999 is then skipped before the more_search_ fields, which run from 2131821000 to
     * 2131821003.
     */
    public static final int memory_out = 2131820989;
    public static final int menu = 2131820990;
    public static final int message_not_notify = 2131820994;
    public static final int message_search_no_result = 2131820995;
    public static final int message_search_title = 2131820996;
    public static final int message_top = 2131820997;
    public static final int message_top_remove = 2131820998;
    public static final int more_search_frient = 2131821000;
    public static final int more_search_group = 2131821001;
    public static final int more_search_message = 2131821002;
    public static final int more_search_organizationoal_structure = 2131821003;

    public static final int msg_broadcast = 2131821005;
    public static final int msg_search = 2131821009;
    public static final int msg_search_limit = 2131821010;

    public static final int msg_type_audio = 2131821012;

    public static final int msg_type_image = 2131821013;
    public static final int mtrl_chip_close_icon_content_description = 2131821015;

    public static final int multi_image_compressed_size = 2131821050;

    public static final int mute_msg = 2131821056;

    public static final int my_team_card = 2131821061;
    public static final int nim_confirm = 2131821071;
    /**
     * no_speaking, at 2131821092, is larger than the fields on the next two code lines.
     * network_is_not_available (2131821066) belongs numerically between my_team_card (2131821061)
     * and nim_confirm (2131821071). no_permission (2131821091) comes just before no_speaking.
     */
    public static final int no_speaking = 2131821092;

    /**
     * This field breaks the rising order. Anything that assumes the ids increase down the file,
     * such as a binary search over a list built in this order, would miss it.
     */
    public static final int network_is_not_available = 2131821066;

    public static final int no_permission = 2131821091;
    public static final int normal_team = 2131821097;

    public static final int normal_team_invalid_tip = 2131821098;

    public static final int normal_team_name = 2131821099;
    public static final int normal_team_not_exist = 2131821100;

    public static final int not_allow_empty = 2131821101;

    public static final int notice_broadcast = 2131821103;

    public static final int now_allow_space = 2131821106;

    public static final int ok = 2131821152;

    public static final int open = 2131821155;

    public static final int open_new_message_notify = 2131821157;
    public static final int out_side_login = 2131821161;
    public static final int over_team_capacity = 2131821165;
    public static final int over_team_member_capacity = 2131821166;
    public static final int password_setting = 2131821167;
    public static final int password_toggle_content_description = 2131821168;
    /**
     * The four path_password_ fields take 2131821169 through 2131821172 with no gaps, straight
     * after password_toggle_content_description at 2131821168.
     */
    public static final int path_password_eye = 2131821169;
    public static final int path_password_eye_mask_strike_through = 2131821170;
    public static final int path_password_eye_mask_visible = 2131821171;
    public static final int path_password_strike_through = 2131821172;

    /**
     * All 13 picker_image_ fields are consecutive, from 2131821178 through 2131821190, since 1190
     * - 1178 + 1 = 13.
     */
    public static final int picker_image_album_empty = 2131821178;

    public static final int picker_image_album_loading = 2131821179;

    public static final int picker_image_error = 2131821180;

    public static final int picker_image_exceed_max_image_select = 2131821181;

    public static final int picker_image_folder = 2131821182;

    public static final int picker_image_folder_info = 2131821183;
    public static final int picker_image_preview = 2131821184;

    public static final int picker_image_preview_original = 2131821185;

    public static final int picker_image_preview_original_new = 2131821186;

    public static final int picker_image_preview_original_select_new = 2131821187;
    public static final int picker_image_send = 2131821188;
    public static final int picker_image_send_preview = 2131821189;
    public static final int picker_image_send_select = 2131821190;

    public static final int picture_save_fail = 2131821191;

    public static final int picture_save_to = 2131821192;

    /**
     * All 10 pull_to_refresh_ fields are consecutive, from 2131821198 through 2131821207. The
     * blank lines between some of them do not match gaps in the numbers.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131821198;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131821199;
    public static final int pull_to_refresh_from_bottom_release_label = 2131821200;
    public static final int pull_to_refresh_pull = 2131821201;

    public static final int pull_to_refresh_pull_label = 2131821202;

    public static final int pull_to_refresh_refreshing = 2131821203;
    public static final int pull_to_refresh_refreshing_label = 2131821204;
    public static final int pull_to_refresh_release = 2131821205;
    public static final int pull_to_refresh_release_label = 2131821206;

    public static final int pull_to_refresh_up = 2131821207;

    /**
     * The quit_ fields and reach_team_member_capacity run with no gaps from 2131821219 to
     * 2131821225. readed then follows at 2131821227, with 2131821226 unused.
     */
    public static final int quit_normal_team = 2131821219;

    public static final int quit_normal_team_failed = 2131821220;

    public static final int quit_normal_team_success = 2131821221;
    public static final int quit_team = 2131821222;
    public static final int quit_team_failed = 2131821223;
    public static final int quit_team_success = 2131821224;
    public static final int reach_team_member_capacity = 2131821225;
    public static final int readed = 2131821227;

    public static final int recapture = 2131821228;

    public static final int receipt_hint = 2131821229;
    public static final int receipt_hint_team = 2131821230;
    public static final int receiver = 2131821232;

    public static final int record_audio = 2131821233;

    public static final int record_audio_end = 2131821234;

    public static final int recording_cancel = 2131821235;

    public static final int recording_cancel_tip = 2131821236;

    public static final int recording_error = 2131821237;

    public static final int recording_init_failed = 2131821238;

    public static final int recording_max_time = 2131821239;

    public static final int remove = 2131821250;
    public static final int remove_member = 2131821254;

    public static final int remove_member_failed = 2131821255;

    public static final int remove_member_success = 2131821256;

    public static final int repeat_download_message = 2131821257;

    public static final int repeat_send_has_blank = 2131821258;

    public static final int repeat_send_message = 2131821259;

    public static final int revoke_failed = 2131821262;

    /**
     * save, save_edit, save_to_device and save_to_local take the four consecutive values
     * 2131821266 to 2131821269.
     */
    public static final int save = 2131821266;
    public static final int save_edit = 2131821267;

    public static final int save_to_device = 2131821268;

    public static final int save_to_local = 2131821269;

    public static final int sdcard_not_enough_error = 2131821272;

    public static final int sdcard_not_enough_head_error = 2131821273;

    public static final int sdcard_not_exist_error = 2131821274;

    public static final int search = 2131821275;
    public static final int search_join_team = 2131821277;
    public static final int search_menu_title = 2131821278;
    public static final int search_talk_record = 2131821279;
    public static final int see_detail = 2131821280;
    public static final int select = 2131821281;

    public static final int select_service = 2131821283;

    public static final int send = 2131821286;
    public static final int service_queue_hint = 2131821299;
    public static final int service_setting = 2131821300;
    public static final int set_head_image = 2131821304;

    /**
     * server_ip_qqtech (2131821295) and server_port_qqtech (2131821296) come after set_head_image
     * (2131821304) in the file, but numerically they fall between send (2131821286) and
     * service_queue_hint (2131821299). Like every field here, they are string ids. The ip and port
     * text is whatever string the id resolves to, not the int value itself.
     */
    public static final int server_ip_qqtech = 2131821295;

    public static final int server_port_qqtech = 2131821296;

    public static final int set_failed = 2131821303;

    public static final int set_success = 2131821308;

    public static final int set_team_admin = 2131821309;
    public static final int show_preview = 2131821320;

    public static final int silence = 2131821323;

    /**
     * The 17 srl_ fields are consecutive, from 2131821329 through 2131821345 (1345 - 1329 + 1 =
     * 17). The footer set uses 1331 to 1337 and the header set uses 1338 to 1345.
     */
    public static final int srl_component_falsify = 2131821329;

    public static final int srl_content_empty = 2131821330;

    public static final int srl_footer_failed = 2131821331;

    public static final int srl_footer_finish = 2131821332;

    public static final int srl_footer_loading = 2131821333;

    public static final int srl_footer_nothing = 2131821334;

    public static final int srl_footer_pulling = 2131821335;

    public static final int srl_footer_refreshing = 2131821336;

    public static final int srl_footer_release = 2131821337;

    public static final int srl_header_failed = 2131821338;

    public static final int srl_header_finish = 2131821339;

    public static final int srl_header_loading = 2131821340;

    public static final int srl_header_pulling = 2131821341;

    public static final int srl_header_refreshing = 2131821342;

    public static final int srl_header_release = 2131821343;

    public static final int srl_header_secondary = 2131821344;

    public static final int srl_header_update = 2131821345;

    public static final int start_camera_to_record_failed = 2131821346;
    public static final int status_bar_notification_info_overflow = 2131821349;

    public static final int stop_fail_maybe_stopped = 2131821350;
    public static final int str_room_id_tips = 2131821352;
    public static final int str_user_id_tips = 2131821353;

    /**
     * The team_ fields span 2131821357 to 2131821413, but the run has holes. 1366, 1368, 1370,
     * 1389, 1390, 1402 and 1403 belong to no field here, so the team_ ids cannot be walked by
     * counting.
     */
    public static final int team_admin = 2131821357;

    public static final int team_admin_invite = 2131821358;

    public static final int team_admin_update = 2131821359;

    public static final int team_allow_anyone_join = 2131821360;
    public static final int team_announce_content = 2131821361;

    public static final int team_announce_hint = 2131821362;

    public static final int team_announce_notice = 2131821363;
    public static final int team_announce_title = 2131821364;

    public static final int team_annourcement = 2131821365;
    public static final int team_apply_to_join = 2131821367;

    public static final int team_authentication = 2131821369;

    public static final int team_create_notice = 2131821371;

    public static final int team_creator = 2131821372;

    public static final int team_everyone_invite = 2131821373;

    public static final int team_everyone_update = 2131821374;

    public static final int team_extension = 2131821375;
    public static final int team_extension_hint = 2131821376;

    public static final int team_file = 2131821377;
    public static final int team_identity = 2131821378;
    public static final int team_info_update = 2131821379;

    public static final int team_introduce = 2131821380;

    public static final int team_introduce_hint = 2131821381;

    public static final int team_invalid_tip = 2131821382;

    public static final int team_invite = 2131821383;
    public static final int team_invite_members_failed = 2131821384;
    public static final int team_invite_members_success = 2131821385;

    public static final int team_invitee_authentication = 2131821386;

    public static final int team_invitee_need_authen = 2131821387;

    public static final int team_invitee_not_need_authen = 2131821388;

    public static final int team_member = 2131821391;

    public static final int team_member_info = 2131821392;

    public static final int team_member_remove_confirm = 2131821393;

    public static final int team_name = 2131821394;

    public static final int team_name_toast = 2131821395;

    public static final int team_need_authentication = 2131821396;

    public static final int team_nickname = 2131821397;

    public static final int team_nickname_none = 2131821398;

    public static final int team_not_allow_anyone_join = 2131821399;

    public static final int team_not_exist = 2131821400;

    public static final int team_notification_config = 2131821401;
    public static final int team_see_read = 2131821404;

    public static final int team_send_message_not_allow = 2131821405;

    public static final int team_send_message_service_end = 2131821406;

    public static final int team_settings_name = 2131821407;

    public static final int team_settings_set_name = 2131821408;

    public static final int team_transfer_failed = 2131821409;

    public static final int team_transfer_success = 2131821410;

    public static final int team_transfer_without_member = 2131821411;

    public static final int team_update_cancel = 2131821412;

    public static final int team_update_failed = 2131821413;

    public static final int timer_default = 2131821419;
    public static final int title_activity_call = 2131821421;
    public static final int title_activity_rtmp_room_demo = 2131821423;

    public static final int trans_voice_failed = 2131821436;

    public static final int transfer_team = 2131821437;
    public static final int tray__authority = 2131821438;
    /**
     * The 31 trtccalling_ fields are consecutive, from 2131821439 through 2131821469 (1469 - 1439
     * + 1 = 31). Before them, tray__authority sits at 2131821438 and transfer_team at 2131821437.
     */
    public static final int trtccalling_audio_call = 2131821439;
    public static final int trtccalling_call_self_format = 2131821440;
    public static final int trtccalling_call_time_default = 2131821441;
    public static final int trtccalling_called_time_format = 2131821442;
    public static final int trtccalling_complete = 2131821443;
    public static final int trtccalling_contact_default_name = 2131821444;
    public static final int trtccalling_invite_video_call = 2131821445;
    public static final int trtccalling_inviting_tag = 2131821446;
    public static final int trtccalling_search = 2131821447;
    public static final int trtccalling_search_call_hint = 2131821448;
    public static final int trtccalling_self_phone = 2131821449;
    public static final int trtccalling_start_call = 2131821450;
    public static final int trtccalling_tips_search = 2131821451;
    public static final int trtccalling_tips_start_call = 2131821452;
    public static final int trtccalling_title_recent_search = 2131821453;
    public static final int trtccalling_title_search_result = 2131821454;
    public static final int trtccalling_title_video_call = 2131821455;
    public static final int trtccalling_toast_call_error_msg = 2131821456;
    public static final int trtccalling_toast_disable_mute = 2131821457;
    public static final int trtccalling_toast_enable_mute = 2131821458;
    public static final int trtccalling_toast_not_add_self = 2131821459;
    public static final int trtccalling_toast_search_fail = 2131821460;
    public static final int trtccalling_toast_use_handset = 2131821461;
    public static final int trtccalling_toast_use_speaker = 2131821462;
    public static final int trtccalling_toast_user_busy = 2131821463;
    public static final int trtccalling_toast_user_cancel_call = 2131821464;
    public static final int trtccalling_toast_user_end = 2131821465;
    public static final int trtccalling_toast_user_not_response = 2131821466;
    public static final int trtccalling_toast_user_reject_call = 2131821467;
    public static final int trtccalling_toast_user_timeout = 2131821468;
    public static final int trtccalling_video_call = 2131821469;
    public static final int un_read_hint_text = 2131821471;
    public static final int unknow_size = 2131821472;
    public static final int unsupport_desc = 2131821473;
    public static final int unsupport_title = 2131821474;

    /**
     * The update_ fields and the two upgrade_advanced_group fields run with no gaps from
     * 2131821477 to 2131821482.
     */
    public static final int update_an_failed = 2131821477;

    public static final int update_an_success = 2131821478;

    public static final int update_failed = 2131821479;

    public static final int update_success = 2131821480;
    public static final int upgrade_advanced_group = 2131821481;
    public static final int upgrade_advanced_group_content = 2131821482;

    /**
     * video_exception, at 2131821522, leaves the widest gap near the end: 2131821521 - 2131821483
     * + 1 = 39 numbers after upgrade_advanced_group_content belong to no field here.
     */
    public static final int video_exception = 2131821522;
    public static final int video_play = 2131821523;

    public static final int video_record = 2131821524;
    public static final int video_record_begin = 2131821525;
    public static final int video_record_short = 2131821526;
    public static final int video_record_symbol = 2131821527;
    public static final int video_time_exceed = 2131821528;
    public static final int vod_exo = 2131821545;
    public static final int vod_ffplay = 2131821546;

    public static final int voice_to_text = 2131821547;
    public static final int waitfor_image_local = 2131821548;

    public static final int withdrawn_msg = 2131821550;

    public static final int without_content = 2131821551;
    /**
     * working holds the largest value in the class, 2131821554. That is 1010 above the lowest
     * value, 2131820544. The last few fields are not consecutive: 2131821549, 2131821552 and
     * 2131821553 are skipped.
     */
    public static final int working = 2131821554;
}
