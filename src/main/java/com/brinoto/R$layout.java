/*
 * Maps each layout name to the integer ID that the Android resource table gives its XML layout, so
 * code can pass these fields to setContentView, LayoutInflater.inflate and similar calls instead
 * of using strings. Every value has the form 0x7f03NNNN: the top byte 0x7f is the application
 * package, the next byte 0x03 is the layout type, and the low 16 bits are the entry index. Indexes
 * start at 0, rise by one per field with no gaps, and follow name order, so this list and the
 * packaged resource table must agree entry for entry. Nothing here holds state, and every field is
 * a static final compile-time constant.
 */
package com.brinoto;

/**
 * Each field is a compile-time constant, so javac copies the number into every class that reads
 * it. Editing a value here has no effect on classes already compiled against the old number until
 * they are rebuilt as well. A value that does not match the packaged table either makes a lookup
 * throw Resources.NotFoundException or quietly inflates whichever other layout owns that number.
 */
public final class R$layout {
    /**
     * Index 0 goes to the name that sorts first. The abc_ group fills indexes 0x00 through 0x18,
     * which is 0 to 24 and 25 entries, before any name without that prefix.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    /**
     * abc_action_mode_bar comes before abc_action_mode_close_item_material because the shorter
     * name is a prefix of the longer one, and a prefix always sorts first. This gives 0x05 and
     * 0x06.
     */
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_material = 0x7f030009;
    public static final int abc_dialog_title_material = 0x7f03000a;
    public static final int abc_expanded_menu_layout = 0x7f03000b;
    public static final int abc_list_menu_item_checkbox = 0x7f03000c;
    public static final int abc_list_menu_item_icon = 0x7f03000d;
    public static final int abc_list_menu_item_layout = 0x7f03000e;
    public static final int abc_list_menu_item_radio = 0x7f03000f;
    public static final int abc_popup_menu_item_layout = 0x7f030010;
    /**
     * The three abc_screen_ names keep their relative order (content_include, simple,
     * simple_overlay_action_mode, toolbar), so they take 0x11 to 0x14 in a row. Any new name
     * between them would shift all later IDs.
     */
    public static final int abc_screen_content_include = 0x7f030011;
    public static final int abc_screen_simple = 0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abc_screen_toolbar = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_select_dialog_material = 0x7f030017;
    public static final int abc_simple_dropdown_hint = 0x7f030018;
    /**
     * actionbar follows abc_simple_dropdown_hint because "ab" sorts before "ac". Its index, 0x19 =
     * 25, is one past the last abc_ entry, so numbering runs straight across prefix groups and
     * never restarts per group.
     */
    public static final int actionbar = 0x7f030019;
    public static final int actionbar_button = 0x7f03001a;
    public static final int actionbar_image_bottom_button = 0x7f03001b;
    public static final int actionbar_image_button = 0x7f03001c;
    public static final int actionbar_image_unread = 0x7f03001d;
    public static final int actionbar_jiemo_color = 0x7f03001e;
    public static final int actionbar_match_friends = 0x7f03001f;
    public static final int actionbar_match_noresult = 0x7f030020;
    public static final int actionbar_profile = 0x7f030021;
    public static final int actionbar_publisher_text = 0x7f030022;
    public static final int actionbar_register = 0x7f030023;
    public static final int actionbar_text = 0x7f030024;
    public static final int actionbar_text_badge = 0x7f030025;
    public static final int actionbar_text_jiemo = 0x7f030026;
    /**
     * Worked example: 0x7f030027 splits into package 0x7f, type 0x03 and entry 0x0027 = 2*16 + 7 =
     * 39. This is therefore the fortieth layout when counting from zero.
     */
    public static final int activity_main = 0x7f030027;
    public static final int add_hot_interest_header = 0x7f030028;
    public static final int add_hotinterest_grid = 0x7f030029;
    public static final int alert_dialog = 0x7f03002a;
    public static final int alert_jiemo_dialog = 0x7f03002b;
    public static final int alert_jiemo_trans_dialog = 0x7f03002c;
    public static final int all_school_header = 0x7f03002d;
    public static final int all_school_item = 0x7f03002e;
    public static final int aloha_content_dialog = 0x7f03002f;
    public static final int aloha_item = 0x7f030030;
    public static final int camera_layout = 0x7f030031;
    /**
     * The name stands as spelled, because the ID is tied to the exact file name. "can" sorts after
     * "cam", which places it at 0x32 right after camera_layout. Renaming the file would move it to
     * a new slot and renumber the entries between its old and new positions.
     */
    public static final int cantact_sticky_header = 0x7f030032;
    public static final int chat_dialog_item = 0x7f030033;
    public static final int contact_share_item = 0x7f030034;
    public static final int contacts_normal_header = 0x7f030035;
    public static final int cropper_new_activity = 0x7f030036;
    public static final int debug_location_dialog = 0x7f030037;
    /**
     * The design_navigation_ entries take five consecutive indexes, 0x38 to 0x3c. Their shared
     * prefix keeps them together in sorted order, and a name inserted among them would push every
     * later entry up by one.
     */
    public static final int design_navigation_item = 0x7f030038;
    public static final int design_navigation_item_header = 0x7f030039;
    public static final int design_navigation_item_separator = 0x7f03003a;
    public static final int design_navigation_item_subheader = 0x7f03003b;
    public static final int design_navigation_menu = 0x7f03003c;
    /**
     * detail_post_item at 0x3d sits right before the devil_ group (0x3e to 0x43), because "det"
     * sorts before "dev". Order depends only on characters, never on grouping.
     */
    public static final int detail_post_item = 0x7f03003d;
    public static final int devil_emotion_grid = 0x7f03003e;
    public static final int devil_emotion_item = 0x7f03003f;
    public static final int devil_popup_item = 0x7f030040;
    public static final int devil_receive_item = 0x7f030041;
    public static final int devil_send_item = 0x7f030042;
    public static final int devil_wuya_fly = 0x7f030043;
    public static final int dialog_check_item_line = 0x7f030044;
    public static final int dialog_feedmore_layout = 0x7f030045;
    public static final int dialog_icon_item_line = 0x7f030046;
    public static final int dialog_item_line = 0x7f030047;
    public static final int dialog_msg_item = 0x7f030048;
    public static final int dialog_trans_msg_item = 0x7f030049;
    public static final int filter_academy_grades = 0x7f03004a;
    public static final int filter_header_layout = 0x7f03004b;
    public static final int filter_top_layout = 0x7f03004c;
    /**
     * The fragment_ entries form the longest run in the class. It goes from 0x4d = 77 here to
     * fragment_wuyawall_detail_item at 0x9c = 156, which is 156 - 77 + 1 = 80 layouts in a row.
     */
    public static final int fragment_add_contacts = 0x7f03004d;
    public static final int fragment_add_hothobby_layout = 0x7f03004e;
    public static final int fragment_allsuperstarlist = 0x7f03004f;
    public static final int fragment_apply_superstar = 0x7f030050;
    public static final int fragment_base_input_list = 0x7f030051;
    public static final int fragment_base_list = 0x7f030052;
    public static final int fragment_chat_headerview = 0x7f030053;
    public static final int fragment_chat_list = 0x7f030054;
    public static final int fragment_club_position_select = 0x7f030055;
    public static final int fragment_contacts_no_result = 0x7f030056;
    public static final int fragment_feedback = 0x7f030057;
    public static final int fragment_filter_layout = 0x7f030058;
    public static final int fragment_filter_school_layout = 0x7f030059;
    public static final int fragment_find_schoolmate = 0x7f03005a;
    /**
     * The three fragment_find_schoolmate_edit_ variants are ordered by their suffixes (hometown,
     * school, seniorschool), which gives 0x5b, 0x5c and 0x5d.
     */
    public static final int fragment_find_schoolmate_edit_hometown = 0x7f03005b;
    public static final int fragment_find_schoolmate_edit_school = 0x7f03005c;
    public static final int fragment_find_schoolmate_edit_seniorschool = 0x7f03005d;
    public static final int fragment_forget_password = 0x7f03005e;
    public static final int fragment_friend_sticky = 0x7f03005f;
    public static final int fragment_guide = 0x7f030060;
    public static final int fragment_guide_upload_image_layout = 0x7f030061;
    public static final int fragment_heart_each_other = 0x7f030062;
    /**
     * The fragment_holder_ names (home, match, waterfall) take 0x63 to 0x65.
     * fragment_waterfall_holder at 0x96 is a separate entry far away, because sorting compares the
     * full name from the left.
     */
    public static final int fragment_holder_home = 0x7f030063;
    public static final int fragment_holder_match = 0x7f030064;
    public static final int fragment_holder_waterfall = 0x7f030065;
    public static final int fragment_hot_interest_normal = 0x7f030066;
    public static final int fragment_landingpage = 0x7f030067;
    public static final int fragment_login = 0x7f030068;
    public static final int fragment_match = 0x7f030069;
    public static final int fragment_match_friend_header = 0x7f03006a;
    public static final int fragment_match_friend_layout = 0x7f03006b;
    public static final int fragment_match_friend_pager_layout = 0x7f03006c;
    public static final int fragment_match_guide = 0x7f03006d;
    public static final int fragment_match_no_result = 0x7f03006e;
    public static final int fragment_message_list = 0x7f03006f;
    public static final int fragment_message_thread_list = 0x7f030070;
    public static final int fragment_mood_history = 0x7f030071;
    public static final int fragment_msg_audio = 0x7f030072;
    public static final int fragment_msg_emotion = 0x7f030073;
    public static final int fragment_msg_evil = 0x7f030074;
    public static final int fragment_msg_image = 0x7f030075;
    public static final int fragment_multi_share = 0x7f030076;
    public static final int fragment_my_qr_code = 0x7f030077;
    public static final int fragment_myprofile_pager_layout = 0x7f030078;
    public static final int fragment_no_connection = 0x7f030079;
    /**
     * The four fragment_normal_list names run 0x7a to 0x7d. The bare name comes first because it
     * is a prefix of the other three, and those follow in suffix order: recommend,
     * with_gray_actionbar, without_actionbar.
     */
    public static final int fragment_normal_list = 0x7f03007a;
    public static final int fragment_normal_list_recommend = 0x7f03007b;
    public static final int fragment_normal_list_with_gray_actionbar = 0x7f03007c;
    public static final int fragment_normal_list_without_actionbar = 0x7f03007d;
    public static final int fragment_profile_edit = 0x7f03007e;
    public static final int fragment_profile_edit_home = 0x7f03007f;
    public static final int fragment_push_setting = 0x7f030080;
    public static final int fragment_qr_scan = 0x7f030081;
    public static final int fragment_record_layout = 0x7f030082;
    /**
     * fragment_recycler_list at 0x83 comes before fragment_recycler_waterfull_list at 0x84
     * because, after the shared prefix, "l" sorts before "w".
     */
    public static final int fragment_recycler_list = 0x7f030083;
    public static final int fragment_recycler_waterfull_list = 0x7f030084;
    public static final int fragment_register_account_edit = 0x7f030085;
    public static final int fragment_register_guide_upload_avatar_layout = 0x7f030086;
    public static final int fragment_register_school = 0x7f030087;
    public static final int fragment_register_verify = 0x7f030088;
    public static final int fragment_search_interest = 0x7f030089;
    public static final int fragment_select_club = 0x7f03008a;
    public static final int fragment_setting = 0x7f03008b;
    public static final int fragment_splash = 0x7f03008c;
    public static final int fragment_splash_image = 0x7f03008d;
    public static final int fragment_sticky_list = 0x7f03008e;
    public static final int fragment_superstar_list = 0x7f03008f;
    public static final int fragment_update_password = 0x7f030090;
    public static final int fragment_upload_chats = 0x7f030091;
    public static final int fragment_upload_photo_list = 0x7f030092;
    public static final int fragment_userdetail = 0x7f030093;
    public static final int fragment_userdetail_list = 0x7f030094;
    public static final int fragment_waterfall = 0x7f030095;
    public static final int fragment_waterfall_holder = 0x7f030096;
    public static final int fragment_waterfall_holder_popupwindow = 0x7f030097;
    public static final int fragment_web = 0x7f030098;
    public static final int fragment_wuyawall = 0x7f030099;
    public static final int fragment_wuyawall_bottom_layout = 0x7f03009a;
    public static final int fragment_wuyawall_detail = 0x7f03009b;
    public static final int fragment_wuyawall_detail_item = 0x7f03009c;
    /**
     * friend_sticky_header at 0x9d = 157 follows directly after the last fragment_ entry, since
     * "fri" sorts after "fra".
     */
    public static final int friend_sticky_header = 0x7f03009d;
    public static final int gallery_item = 0x7f03009e;
    public static final int gesture_multiple_item = 0x7f03009f;
    public static final int greet_mgs_item = 0x7f0300a0;
    public static final int home_guide_filter = 0x7f0300a1;
    public static final int home_guide_match = 0x7f0300a2;
    public static final int hot_interest_category_header = 0x7f0300a3;
    public static final int hot_interest_item = 0x7f0300a4;
    public static final int hot_tag_footer = 0x7f0300a5;
    public static final int image_recycler_item = 0x7f0300a6;
    public static final int interest_header_layout = 0x7f0300a7;
    public static final int interest_item_image_layout = 0x7f0300a8;
    public static final int interest_item_layout = 0x7f0300a9;
    public static final int interest_setting_header_layout = 0x7f0300aa;
    /**
     * Unprefixed names such as item_block_layout share the same numbering as every prefixed group,
     * so their position comes from the alphabet alone.
     */
    public static final int item_block_layout = 0x7f0300ab;
    public static final int item_multiple_imag_pick = 0x7f0300ac;
    public static final int item_school_image = 0x7f0300ad;
    public static final int item_university_layout = 0x7f0300ae;
    public static final int layout_action_button = 0x7f0300af;
    public static final int layout_chat_dialog = 0x7f0300b0;
    public static final int layout_chat_header = 0x7f0300b1;
    public static final int layout_edit_list_header = 0x7f0300b2;
    public static final int layout_emoji_bottom = 0x7f0300b3;
    public static final int layout_emoji_item = 0x7f0300b4;
    public static final int layout_emoji_item_image = 0x7f0300b5;
    public static final int layout_footprint_header = 0x7f0300b6;
    public static final int layout_forbidden = 0x7f0300b7;
    public static final int layout_guide_message = 0x7f0300b8;
    public static final int layout_icon_text = 0x7f0300b9;
    public static final int layout_item_grey = 0x7f0300ba;
    public static final int layout_main_navigation = 0x7f0300bb;
    public static final int layout_main_tab = 0x7f0300bc;
    public static final int layout_multiple = 0x7f0300bd;
    public static final int layout_multiple_imag_pick = 0x7f0300be;
    public static final int layout_normal_tab = 0x7f0300bf;
    public static final int layout_notification_update = 0x7f0300c0;
    public static final int layout_photo_preview = 0x7f0300c1;
    public static final int layout_profile_footer = 0x7f0300c2;
    /**
     * layout_pulltorefresh_listview and its _trans variant are neighbours at 0xc3 and 0xc4,
     * because the shorter name is a prefix of the longer one and sorts first.
     */
    public static final int layout_pulltorefresh_listview = 0x7f0300c3;
    public static final int layout_pulltorefresh_listview_trans = 0x7f0300c4;
    public static final int layout_select_print_photo = 0x7f0300c5;
    public static final int layout_snackbar = 0x7f0300c6;
    public static final int layout_snackbar_include = 0x7f0300c7;
    public static final int layout_tab_icon = 0x7f0300c8;
    public static final int layout_tab_text = 0x7f0300c9;
    /**
     * list_dir at 0xca is followed by list_dir_item at 0xcb for the same prefix reason. Code that
     * inflates one must not use the other's constant, since the two differ only in the last hex
     * digit.
     */
    public static final int list_dir = 0x7f0300ca;
    public static final int list_dir_item = 0x7f0300cb;
    public static final int loading = 0x7f0300cc;
    public static final int match_friend_footer = 0x7f0300cd;
    public static final int match_friend_guide_item_layout = 0x7f0300ce;
    public static final int match_friend_popup_layout = 0x7f0300cf;
    public static final int message_group_close_msg_tip = 0x7f0300d0;
    public static final int message_group_tip = 0x7f0300d1;
    public static final int message_guide_item = 0x7f0300d2;
    public static final int message_guide_pager = 0x7f0300d3;
    public static final int message_interest_guide = 0x7f0300d4;
    public static final int message_record_tip = 0x7f0300d5;
    public static final int mood_item = 0x7f0300d6;
    public static final int mood_list_header = 0x7f0300d7;
    public static final int mood_list_item = 0x7f0300d8;
    public static final int msg_audiomode_header = 0x7f0300d9;
    public static final int msg_interest_header = 0x7f0300da;
    public static final int msg_mood_item = 0x7f0300db;
    public static final int msg_post_item = 0x7f0300dc;
    public static final int msg_screenshot_layout = 0x7f0300dd;
    public static final int multi_share_listview = 0x7f0300de;
    public static final int multiple_gallery_layout = 0x7f0300df;
    /**
     * The notification_ entries fill one block of eight indexes, 0xe0 through 0xe7.
     */
    public static final int notification_media_action = 0x7f0300e0;
    public static final int notification_media_cancel_action = 0x7f0300e1;
    public static final int notification_template_big_media = 0x7f0300e2;
    public static final int notification_template_big_media_narrow = 0x7f0300e3;
    public static final int notification_template_lines = 0x7f0300e4;
    public static final int notification_template_media = 0x7f0300e5;
    public static final int notification_template_part_chronometer = 0x7f0300e6;
    public static final int notification_template_part_time = 0x7f0300e7;
    public static final int photo_pager_item = 0x7f0300e8;
    public static final int photo_user_list_layout = 0x7f0300e9;
    public static final int pop_chat_not_ready = 0x7f0300ea;
    public static final int popup_sticky_list = 0x7f0300eb;
    public static final int post_comment_item = 0x7f0300ec;
    public static final int post_faver_item = 0x7f0300ed;
    public static final int post_item = 0x7f0300ee;
    public static final int post_mood_dialog = 0x7f0300ef;
    public static final int profile_interest_grid = 0x7f0300f0;
    public static final int profile_item = 0x7f0300f1;
    public static final int profile_item_bar = 0x7f0300f2;
    public static final int profile_platform_item = 0x7f0300f3;
    public static final int pull_to_refresh_header_horizontal = 0x7f0300f4;
    public static final int pull_to_refresh_header_horizontal_loading = 0x7f0300f5;
    public static final int pull_to_refresh_header_vertical = 0x7f0300f6;
    /**
     * recommend_item at 0xf7 and recommend_users_item at 0xf8 sort by "i" before "u" after the
     * shared prefix.
     */
    public static final int recommend_item = 0x7f0300f7;
    public static final int recommend_users_item = 0x7f0300f8;
    public static final int register_holder_layout = 0x7f0300f9;
    public static final int register_regree_layout = 0x7f0300fa;
    public static final int register_time_of_enrollment_layout = 0x7f0300fb;
    public static final int row_acaemy_item = 0x7f0300fc;
    public static final int row_contacts_item = 0x7f0300fd;
    public static final int row_footprint = 0x7f0300fe;
    public static final int row_inbox = 0x7f0300ff;
    /**
     * Here the index passes 0xff: 0x7f030100 is entry 256, and the third hex digit starts to
     * count. The entry field is 16 bits wide, so the index can go up to 0xffff = 65535.
     */
    public static final int row_interest_category_item = 0x7f030100;
    public static final int row_interest_category_item_cell = 0x7f030101;
    public static final int row_item_comment_more = 0x7f030102;
    public static final int row_item_detail_comment = 0x7f030103;
    public static final int row_menu_item = 0x7f030104;
    public static final int row_message = 0x7f030105;
    public static final int row_mood_list_item = 0x7f030106;
    /**
     * The row_msg_ entries come in _left and _right pairs (audio, emotion, plain, whishper). Each
     * pair takes consecutive indexes because "left" sorts before "right".
     */
    public static final int row_msg_audio_left = 0x7f030107;
    public static final int row_msg_audio_right = 0x7f030108;
    public static final int row_msg_body = 0x7f030109;
    public static final int row_msg_body_muti = 0x7f03010a;
    public static final int row_msg_body_muti_item = 0x7f03010b;
    public static final int row_msg_emotion_left = 0x7f03010c;
    public static final int row_msg_emotion_right = 0x7f03010d;
    public static final int row_msg_left = 0x7f03010e;
    public static final int row_msg_right = 0x7f03010f;
    public static final int row_msg_whishper_left = 0x7f030110;
    public static final int row_msg_whishper_right = 0x7f030111;
    /**
     * The name stands as spelled. Its index is 0x112 = 256 + 16 + 2 = 274.
     */
    public static final int row_photo_fav_tiem = 0x7f030112;
    public static final int row_profile_jiemo_user_photo_item = 0x7f030113;
    public static final int row_profile_photo_item = 0x7f030114;
    public static final int row_profile_photo_item_cell = 0x7f030115;
    public static final int row_school_item = 0x7f030116;
    public static final int row_school_normal_item = 0x7f030117;
    /**
     * row_seperator keeps the spelling of its file, and that spelling decides its position at
     * 0x118.
     */
    public static final int row_seperator = 0x7f030118;
    public static final int row_trans_msg_item = 0x7f030119;
    public static final int row_wuyawall = 0x7f03011a;
    public static final int same_interest_item = 0x7f03011b;
    public static final int search_header = 0x7f03011c;
    public static final int search_interest_footer = 0x7f03011d;
    public static final int search_interest_header = 0x7f03011e;
    public static final int search_intrest_item = 0x7f03011f;
    public static final int search_normal_contacts_header = 0x7f030120;
    public static final int search_tip_header = 0x7f030121;
    public static final int select_club_footer = 0x7f030122;
    /**
     * The three select_dialog_ names take 0x123 to 0x125 in the order item, multichoice,
     * singlechoice, since "i" < "m" < "s" after the common prefix.
     */
    public static final int select_dialog_item_material = 0x7f030123;
    public static final int select_dialog_multichoice_material = 0x7f030124;
    public static final int select_dialog_singlechoice_material = 0x7f030125;
    public static final int send_greet_layout = 0x7f030126;
    public static final int slider_switch_left_layout = 0x7f030127;
    public static final int slider_switch_right_layout = 0x7f030128;
    public static final int superstar_item_layout = 0x7f030129;
    /**
     * support_simple_spinner_dropdown_item sits among the app's own names at 0x12a = 298, because
     * the sort covers every name alike, whatever prefix it carries.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f03012a;
    public static final int swiper_image_dialog_layout = 0x7f03012b;
    public static final int timeline_item_layout = 0x7f03012c;
    public static final int timeline_recommend_item = 0x7f03012d;
    public static final int university_classrroom_select_layout = 0x7f03012e;
    public static final int university_major_header = 0x7f03012f;
    public static final int unstar_bar = 0x7f030130;
    /**
     * water_fall_guide_layout at 0x131 sorts before waterfall_guide_pager_item at 0x132 because
     * "_" (0x5f) sorts before "f" (0x66) at the sixth character.
     */
    public static final int water_fall_guide_layout = 0x7f030131;
    public static final int waterfall_guide_pager_item = 0x7f030132;
    public static final int waterfall_loading_footer = 0x7f030133;
    public static final int waterfall_popupwindow_listview_item = 0x7f030134;
    public static final int waterfull_item_holder = 0x7f030135;
    public static final int waterfull_item_layout = 0x7f030136;
    public static final int whisper_status_layout = 0x7f030137;
    /**
     * This is the last entry, at index 0x138 = 312, so the class declares 313 layouts numbered 0
     * to 312. A new name that sorts after this one would get 0x139 and leave all existing values
     * unchanged, while any earlier insertion shifts everything after it.
     */
    public static final int wuya_icon_loading_view = 0x7f030138;

    /**
     * Only static constants live here, so an instance made with this empty constructor holds no
     * data. Code reads the fields through the class name.
     */
    public R$layout() {
    }
}
