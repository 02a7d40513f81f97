package com.syvinor.applock;

// This file is an excerpt of the generated resource class R. It holds the view id constants
// for the dialog and screen layouts, as one nested class.
public final class R {

    public static final class IdResources {

        public static int dfe_tv_already = 0x7f0a02a4;

        public static int dfe_tv_message = 0x7f0a02a5;

        public static int dfe_tv_open_settings = 0x7f0a02a6;

        public static int dfe_tv_title = 0x7f0a02a7;

        public static int dfir_btn_cancel = 0x7f0a02a8;

        public static int dfir_btn_confirm = 0x7f0a02a9;

        public static int dfir_iv_arrow = 0x7f0a02aa;

        public static int dfir_iv_icon_after = 0x7f0a02ab;

        public static int dfir_iv_icon_before = 0x7f0a02ac;

        public static int dfir_ll_confirm = 0x7f0a02ad;

        public static int dfir_ll_loading = 0x7f0a02ae;

        public static int dfir_root = 0x7f0a02af;

        public static int dfir_tv_confirm = 0x7f0a02b0;

        public static int dfir_tv_loading = 0x7f0a02b1;

        public static int dfir_tv_message = 0x7f0a02b2;

        public static int dfir_tv_title = 0x7f0a02b3;

        public static int dft_iv_check = 0x7f0a02b4;

        public static int dft_tv_body = 0x7f0a02b5;

        public static int dft_tv_title = 0x7f0a02b6;

        public static int dfu_ll_main = 0x7f0a02b7;

        public static int dfu_tv_left_btn = 0x7f0a02b8;

        public static int dfu_tv_message = 0x7f0a02b9;

        public static int dfu_tv_right_btn = 0x7f0a02ba;

        public static int dfu_tv_title = 0x7f0a02bb;

        public static int dialog_battery_optimization_cl_main = 0x7f0a02bc;

        public static int dialog_battery_optimization_tv_content = 0x7f0a02bd;

        public static int dialog_battery_optimization_tv_ok = 0x7f0a02be;

        public static int dialog_battery_optimization_tv_title = 0x7f0a02bf;

        public static int dialog_lock_screen_test_frame_capture = 0x7f0a02c1;

        public static int dialog_lock_screen_test_framelayout_background = 0x7f0a02c2;

        public static int dialog_lock_screen_test_framelayout_menu = 0x7f0a02c3;

        public static int dialog_lock_screen_test_image_view_background = 0x7f0a02c4;

        public static int dialog_lock_screen_test_recyclerview_menu = 0x7f0a02c5;

        public static int dialog_lock_screen_test_rl_root = 0x7f0a02c6;

        public static int dialog_lock_screen_test_rl_security_area = 0x7f0a02c7;

        public static int dialog_lock_screen_test_rl_top = 0x7f0a02c8;

        public static int dialog_lock_screen_test_v_navigation_bar_area = 0x7f0a02c9;

        public static int dics_btn_later = 0x7f0a02ca;

        public static int dics_btn_primary = 0x7f0a02cb;

        public static int dics_iv_icon = 0x7f0a02cc;

        public static int dics_root = 0x7f0a02cd;

        public static int dics_tv_message = 0x7f0a02ce;

        public static int dics_tv_title = 0x7f0a02cf;

        public static int dlaa_tv_btnActivate = 0x7f0a02d7;

        public static int dlfd_btn_cancel = 0x7f0a02d8;

        public static int dlfd_btn_delete = 0x7f0a02d9;

        public static int dlfd_ll = 0x7f0a02da;

        public static int dlfd_tv_message = 0x7f0a02db;

        public static int dls_btn_pro_banner_cta = 0x7f0a02dc;

        public static int dls_frame_capture = 0x7f0a02dd;

        public static int dls_framelayout_background = 0x7f0a02de;

        public static int dls_framelayout_menu = 0x7f0a02df;

        public static int dls_image_view_background = 0x7f0a02e0;

        public static int dls_iv_pro_banner_cta_arrow = 0x7f0a02e1;

        public static int dls_iv_pro_banner_icon = 0x7f0a02e2;

        public static int dls_ll_bottom_chrome = 0x7f0a02e3;

        public static int dls_ll_pro_banner = 0x7f0a02e4;

        public static int dls_ll_pro_banner_badge = 0x7f0a02e5;

        public static int dls_recyclerview_menu = 0x7f0a02e6;

        public static int dls_rl_root = 0x7f0a02e7;

        public static int dls_rl_security_area = 0x7f0a02e8;

        public static int dls_rl_top = 0x7f0a02e9;

        public static int dls_tv_pro_banner_badge = 0x7f0a02ea;

        public static int dls_tv_pro_banner_cta = 0x7f0a02eb;

        public static int dls_tv_pro_banner_subtitle = 0x7f0a02ec;

        public static int dls_tv_pro_banner_title = 0x7f0a02ed;

        public static int dls_v_navigation_bar_area = 0x7f0a02ee;

        public static int dlsa_line = 0x7f0a02ef;

        public static int dlsa_rl = 0x7f0a02f0;

        public static int dlsa_rv_appList = 0x7f0a02f1;

        public static int dlsa_tv_message = 0x7f0a02f2;

        public static int dlsa_tv_notification = 0x7f0a02f3;

        public static int dlsa_tv_title = 0x7f0a02f4;

        public static int dlsd_rl = 0x7f0a02f5;

        public static int dlsi_cb_btnCheck = 0x7f0a02f6;

        public static int dlstc2_frame_capture = 0x7f0a02f7;

        public static int dlstc2_framelayout_background = 0x7f0a02f8;

        public static int dlstc2_image_view_background = 0x7f0a02f9;

        public static int dlstc2_image_view_icon = 0x7f0a02fa;

        public static int dlstc2_ll_lock_screen_ad_area = 0x7f0a02fb;

        public static int dlstc2_rl_lock_screen_area_ad_and_icon = 0x7f0a02fc;

        public static int dlstc2_rl_lock_screen_area_title = 0x7f0a02fd;

        public static int dlstc2_rl_root = 0x7f0a02fe;

        public static int dlstc2_rl_security_area = 0x7f0a02ff;

        public static int dlstc2_rv_lock_screen_ad = 0x7f0a0300;

        public static int dlstc2_textureview = 0x7f0a0301;

        public static int dlstc2_toolbar = 0x7f0a0302;

        public static int dlstc2_toolbar_area = 0x7f0a0303;

        public static int dlstc2_toolbar_tv_title = 0x7f0a0304;

        public static int dlstc2_tv_subtitle = 0x7f0a0305;

        public static int dlstc2_tv_title = 0x7f0a0306;

        public static int dlstc2_v_navigation_bar_area = 0x7f0a0307;

        public static int dlts_row_password = 0x7f0a0308;

        public static int dlts_row_pattern = 0x7f0a0309;

        public static int dlts_row_pattern4 = 0x7f0a030a;

        public static int dlts_row_pattern5 = 0x7f0a030b;

        public static int dlts_row_pin4 = 0x7f0a030c;

        public static int dlts_row_pin6 = 0x7f0a030d;

        public static int dnlh_btn_off = 0x7f0a030e;

        public static int dnlh_btn_save = 0x7f0a030f;

        public static int dnlh_rl_end = 0x7f0a0310;

        public static int dnlh_rl_start = 0x7f0a0311;

        public static int dnlh_tv_desc = 0x7f0a0312;

        public static int dnlh_tv_end_label = 0x7f0a0313;

        public static int dnlh_tv_end_value = 0x7f0a0314;

        public static int dnlh_tv_start_label = 0x7f0a0315;

        public static int dnlh_tv_start_value = 0x7f0a0316;

        public static int dnlh_tv_title = 0x7f0a0317;

        public static int dpad_cb_recent = 0x7f0a0318;

        public static int dpad_cb_uninstall = 0x7f0a0319;

        public static int dpad_rl_recent = 0x7f0a031a;

        public static int dpad_rl_uninstall = 0x7f0a031b;

        public static int dpad_tv_left_btn = 0x7f0a031c;

        public static int dpad_tv_legacy_message = 0x7f0a031d;

        public static int dpad_tv_right_btn = 0x7f0a031e;

        public static int dpad_tv_title = 0x7f0a031f;

        public static int dpg_btn_negative = 0x7f0a0320;

        public static int dpg_btn_positive = 0x7f0a0321;

        public static int dpg_iv_icon = 0x7f0a0322;

        public static int dpg_root = 0x7f0a0323;

        public static int dpg_tv_message = 0x7f0a0324;

        public static int dpg_tv_title = 0x7f0a0325;

        public static int dpp_btn_open = 0x7f0a0326;

        public static int dpp_dot1 = 0x7f0a0327;

        public static int dpp_dot2 = 0x7f0a0328;

        public static int dpp_dot3 = 0x7f0a0329;

        public static int dpp_ll_preview = 0x7f0a032a;

        public static int dpp_root = 0x7f0a032b;

        public static int dpp_row_a = 0x7f0a032c;

        public static int dpp_row_b = 0x7f0a032d;

        public static int dpp_row_header = 0x7f0a032e;

        public static int dpp_row_header_icon = 0x7f0a032f;

        public static int dpp_row_header_name = 0x7f0a0330;

        public static int dpp_row_target_icon = 0x7f0a0331;

        public static int dpp_row_target_name = 0x7f0a0332;

        public static int dpp_tv_calm = 0x7f0a0333;

        public static int dpp_tv_done = 0x7f0a0334;

        public static int dpp_tv_eyebrow = 0x7f0a0335;

        public static int dpp_tv_preview_caption = 0x7f0a0336;

        public static int dpp_tv_step = 0x7f0a0337;

        public static int dpp_tv_title = 0x7f0a0338;

        public static int dpp_tv_what = 0x7f0a0339;

        public static int dr_iv_btn_close = 0x7f0a033a;

        public static int dr_ll = 0x7f0a033b;

        public static int dr_star_1 = 0x7f0a033c;

        public static int dr_star_2 = 0x7f0a033d;

        public static int dr_star_3 = 0x7f0a033e;

        public static int dr_star_4 = 0x7f0a033f;

        public static int dr_star_5 = 0x7f0a0340;

        public static int dr_star_row = 0x7f0a0341;

        public static int dr_tv_content = 0x7f0a0342;

        public static int dr_tv_ok = 0x7f0a0343;

        public static int dr_tv_title = 0x7f0a0344;

        public static int drds_btn_save = 0x7f0a034d;

        public static int drds_seekbar = 0x7f0a034e;

        public static int drds_tv_convert = 0x7f0a034f;

        public static int drds_tv_desc = 0x7f0a0350;

        public static int drds_tv_title = 0x7f0a0351;

        public static int drds_tv_value = 0x7f0a0352;

        public static int drp_btn_cancel = 0x7f0a0354;

        public static int drp_btn_confirm = 0x7f0a0355;

        public static int drp_root = 0x7f0a0356;

        public static int drp_tv_confirm = 0x7f0a0357;

        public static int drp_tv_message = 0x7f0a0358;

        public static int drp_tv_title = 0x7f0a0359;

        public static int ds_et = 0x7f0a035a;

        public static int ds_fl_close = 0x7f0a035b;

        public static int ds_rv = 0x7f0a035c;

        public static int dsar_ll_main = 0x7f0a035d;

        public static int dsar_tv_content = 0x7f0a035e;

        public static int dsar_tv_ok = 0x7f0a035f;

        public static int dsar_tv_title = 0x7f0a0360;

        public static int dsec_ll_main = 0x7f0a0361;

        public static int dsec_tv_content = 0x7f0a0362;

        public static int dsec_tv_continue = 0x7f0a0363;

        public static int dsec_tv_exit = 0x7f0a0364;

        public static int dsec_tv_title = 0x7f0a0365;

        public static int dsobo_fl_btnOK = 0x7f0a0366;

        public static int dsobo_ll = 0x7f0a0367;

        public static int dsobo_tv_btnOK = 0x7f0a0368;

        public static int dsobo_tv_message = 0x7f0a0369;

        public static int dsobo_v_dark = 0x7f0a036a;

        public static int dun_btn_later = 0x7f0a036b;

        public static int dun_btn_update = 0x7f0a036c;

        public static int dvac_btn_cancel = 0x7f0a036d;

        public static int dvac_btn_confirm = 0x7f0a036e;

        public static int dvac_tv_body = 0x7f0a036f;

        public static int dvat_option_documents = 0x7f0a0370;

        public static int dvat_option_photos = 0x7f0a0371;

        public static int dvat_option_videos = 0x7f0a0372;

        public static int dvuw_btn_confirm = 0x7f0a0373;

        public static int email = 0x7f0a0380;

        public static int empty_state = 0x7f0a0383;

        public static int empty_view = 0x7f0a0384;

        public static int error_view = 0x7f0a038a;

        public static int et_name = 0x7f0a038c;

        public static int et_search = 0x7f0a038d;

        public static int f_battery_ast = 0x7f0a03c2;

        public static int f_battery_ast_cache_title = 0x7f0a03c3;

        public static int f_battery_ast_size = 0x7f0a03c4;

        public static int f_battery_iv_battery = 0x7f0a03c5;

        public static int f_battery_lav_clean = 0x7f0a03c6;

        public static int f_battery_ment_area = 0x7f0a03c7;

        public static int f_battery_progress = 0x7f0a03c8;

        public static int f_battery_v_line = 0x7f0a03c9;

        public static int faa_bottom_overlay = 0x7f0a03ca;

        public static int faa_btn_manual = 0x7f0a03cb;

        public static int faa_btn_save = 0x7f0a03cc;

        public static int faa_et_account = 0x7f0a03cd;

        public static int faa_et_issuer = 0x7f0a03ce;

        public static int faa_et_secret = 0x7f0a03cf;

        public static int faa_manual_form = 0x7f0a03d0;

        public static int faa_preview = 0x7f0a03d1;

        public static int faa_scan_hint = 0x7f0a03d2;

        public static int faa_scan_overlay = 0x7f0a03d3;

        public static int fab_appbar = 0x7f0a03d4;

        public static int fab_block_phone_manager = 0x7f0a03d5;

        public static int fab_btn_add_range = 0x7f0a03d6;

        public static int fab_chip_container = 0x7f0a03d7;

        public static int fab_chip_scroll = 0x7f0a03d8;

        public static int fab_fl_search = 0x7f0a03d9;

        public static int fab_insight_card = 0x7f0a03da;

        public static int fab_iv_master_toggle = 0x7f0a03db;

        public static int fab_ll_master = 0x7f0a03dc;

        public static int fab_ll_ranges = 0x7f0a03dd;

        public static int fab_main_header = 0x7f0a03de;

        public static int fab_main_shell = 0x7f0a03df;

        public static int fab_onboarding_host = 0x7f0a03e0;

        public static int fab_phone_manager = 0x7f0a03e1;

        public static int fab_rv_apps = 0x7f0a03e2;

        public static int fab_search_header_root = 0x7f0a03e3;

        public static int fab_search_spacer = 0x7f0a03e4;

        public static int fab_shimmer_apps = 0x7f0a03e5;

        public static int fab_sticky_search_host = 0x7f0a03e6;

        public static int fab_tv_apps_title = 0x7f0a03e7;

        public static int fab_tv_insight_label = 0x7f0a03e8;

        public static int fab_tv_insight_primary = 0x7f0a03e9;

        public static int fab_tv_insight_secondary = 0x7f0a03ea;

        public static int fab_tv_master_label = 0x7f0a03eb;

        public static int fab_tv_schedule_empty = 0x7f0a03ec;

        public static int fab_tv_schedule_pro_badge = 0x7f0a03ed;

        public static int fab_tv_schedule_pro_hint = 0x7f0a03ee;

        public static int fab_tv_schedule_title = 0x7f0a03ef;

        public static int fal_backup_card = 0x7f0a03f1;

        public static int fal_btn_add_empty = 0x7f0a03f2;

        public static int fal_empty = 0x7f0a03f3;

        public static int fal_empty_onboarding = 0x7f0a03f4;

        public static int fal_empty_search = 0x7f0a03f5;

        public static int fal_et_search = 0x7f0a03f6;

        public static int fal_fab = 0x7f0a03f7;

        public static int fal_header_card = 0x7f0a03f8;

        public static int fal_loading = 0x7f0a03f9;

        public static int fal_recycler = 0x7f0a03fa;

        public static int fal_search_layout = 0x7f0a03fb;

        public static int fal_tv_count = 0x7f0a03fc;

        public static int fau_btn_back_pin = 0x7f0a03fd;

        public static int fau_btn_back_restore = 0x7f0a03fe;

        public static int fau_btn_new_pin = 0x7f0a03ff;

        public static int fau_btn_restore_downloads = 0x7f0a0400;

        public static int fau_btn_restore_pick = 0x7f0a0401;

        public static int fau_choice_group = 0x7f0a0402;

        public static int fau_dot_1 = 0x7f0a0403;

        public static int fau_dot_2 = 0x7f0a0404;

        public static int fau_dot_3 = 0x7f0a0405;

        public static int fau_dot_4 = 0x7f0a0406;

        public static int fau_dot_5 = 0x7f0a0407;

        public static int fau_dot_6 = 0x7f0a0408;

        public static int fau_iv_lock = 0x7f0a0409;

        public static int fau_key_0 = 0x7f0a040a;

        public static int fau_key_1 = 0x7f0a040b;

        public static int fau_key_2 = 0x7f0a040c;

        public static int fau_key_3 = 0x7f0a040d;

        public static int fau_key_4 = 0x7f0a040e;

        public static int fau_key_5 = 0x7f0a040f;

        public static int fau_key_6 = 0x7f0a0410;

        public static int fau_key_7 = 0x7f0a0411;

        public static int fau_key_8 = 0x7f0a0412;

        public static int fau_key_9 = 0x7f0a0413;

        public static int fau_key_del = 0x7f0a0414;

        public static int fau_keypad = 0x7f0a0415;

        public static int fau_link_restore = 0x7f0a0416;

        public static int fau_ll_dots = 0x7f0a0417;

        public static int fau_pin_group = 0x7f0a0418;

        public static int fau_restore_group = 0x7f0a0419;

        public static int fau_tv_backup_file = 0x7f0a041a;

        public static int fau_tv_error = 0x7f0a041b;

        public static int fau_tv_subtitle = 0x7f0a041c;

        public static int fau_tv_title = 0x7f0a041d;

        public static int fb_ast_size = 0x7f0a041e;

        public static int fb_ast_unit = 0x7f0a041f;

        public static int fb_lav = 0x7f0a0420;

        public static int fb_ment_area = 0x7f0a0421;

        public static int fb_v_line = 0x7f0a0422;

        public static int fbf_asf_title = 0x7f0a0423;

        public static int fbf_ast_size = 0x7f0a0424;

        public static int fbf_ast_unit = 0x7f0a0425;

        public static int fbf_fl_ad = 0x7f0a0426;

        public static int fbf_iv_check = 0x7f0a0427;

        public static int fbf_ll_ment = 0x7f0a0428;

        public static int fc_lottie_cpu_app = 0x7f0a0429;

        public static int fc_lottie_cpu_fan = 0x7f0a042a;

        public static int fc_lottie_cpu_snow = 0x7f0a042b;

        public static int fc_ment_area = 0x7f0a042c;

        public static int fc_rl_lottie = 0x7f0a042d;

        public static int fc_v_line = 0x7f0a042e;

        public static int fdf_btn_back = 0x7f0a042f;

        public static int fdf_btn_delete = 0x7f0a0430;

        public static int fdf_btn_deselect_all = 0x7f0a0431;

        public static int fdf_btn_select_all = 0x7f0a0432;

        public static int fdf_empty_content = 0x7f0a0433;

        public static int fdf_header = 0x7f0a0434;

        public static int fdf_iv_delete_done = 0x7f0a0435;

        public static int fdf_layout_deleting = 0x7f0a0436;

        public static int fdf_layout_empty = 0x7f0a0437;

        public static int fdf_layout_list = 0x7f0a0438;

        public static int fdf_layout_scanning = 0x7f0a0439;

        public static int fdf_pb_delete = 0x7f0a043a;

        public static int fdf_pb_scan = 0x7f0a043b;

        public static int fdf_rv = 0x7f0a043c;

        public static int fdf_selection_bar = 0x7f0a043d;

        public static int fdf_tv_delete_size = 0x7f0a043e;

        public static int fdf_tv_scan_hint = 0x7f0a043f;

        public static int fdf_tv_scan_slow_hint = 0x7f0a0440;

        public static int fdf_tv_scan_summary = 0x7f0a0441;

        public static int fdf_tv_title = 0x7f0a0442;

        public static int fdfef_btn_cross_sell = 0x7f0a0443;

        public static int fdfef_btn_scan_again = 0x7f0a0444;

        public static int fdfef_header = 0x7f0a0445;

        public static int fdfef_icon_cross_sell = 0x7f0a0446;

        public static int fdfef_lyt_cross_sell = 0x7f0a0447;

        public static int fdfef_lyt_suggest = 0x7f0a0448;

        public static int fdfef_root = 0x7f0a0449;

        public static int fdfef_suggest_desc1 = 0x7f0a044a;

        public static int fdfef_suggest_desc2 = 0x7f0a044b;

        public static int fdfef_suggest_desc3 = 0x7f0a044c;

        public static int fdfef_suggest_desc4 = 0x7f0a044d;

        public static int fdfef_suggest_icon1 = 0x7f0a044e;

        public static int fdfef_suggest_icon2 = 0x7f0a044f;

        public static int fdfef_suggest_icon3 = 0x7f0a0450;

        public static int fdfef_suggest_icon4 = 0x7f0a0451;

        public static int fdfef_suggest_item1 = 0x7f0a0452;

        public static int fdfef_suggest_item2 = 0x7f0a0453;

        public static int fdfef_suggest_item3 = 0x7f0a0454;

        public static int fdfef_suggest_item4 = 0x7f0a0455;

        public static int fdfef_suggest_name1 = 0x7f0a0456;

        public static int fdfef_suggest_name2 = 0x7f0a0457;

        public static int fdfef_suggest_name3 = 0x7f0a0458;

        public static int fdfef_suggest_name4 = 0x7f0a0459;

        public static int fdfef_txt_cross_sell_desc = 0x7f0a045a;

        public static int fdfef_widget_card = 0x7f0a045b;

        public static int fdff_btn_clean_again = 0x7f0a045c;

        public static int fdff_btn_cross_sell = 0x7f0a045d;

        public static int fdff_header = 0x7f0a045e;

        public static int fdff_icon_cross_sell = 0x7f0a045f;

        public static int fdff_lyt_cross_sell = 0x7f0a0460;

        public static int fdff_lyt_suggest = 0x7f0a0461;

        public static int fdff_root = 0x7f0a0462;

        public static int fdff_suggest_desc1 = 0x7f0a0463;

        public static int fdff_suggest_desc2 = 0x7f0a0464;

        public static int fdff_suggest_desc3 = 0x7f0a0465;

        public static int fdff_suggest_desc4 = 0x7f0a0466;

        public static int fdff_suggest_icon1 = 0x7f0a0467;

        public static int fdff_suggest_icon2 = 0x7f0a0468;

        public static int fdff_suggest_icon3 = 0x7f0a0469;

        public static int fdff_suggest_icon4 = 0x7f0a046a;

        public static int fdff_suggest_item1 = 0x7f0a046b;

        public static int fdff_suggest_item2 = 0x7f0a046c;

        public static int fdff_suggest_item3 = 0x7f0a046d;

        public static int fdff_suggest_item4 = 0x7f0a046e;

        public static int fdff_suggest_name1 = 0x7f0a046f;

        public static int fdff_suggest_name2 = 0x7f0a0470;

        public static int fdff_suggest_name3 = 0x7f0a0471;

        public static int fdff_suggest_name4 = 0x7f0a0472;

        public static int fdff_txt_cross_sell_desc = 0x7f0a0473;

        public static int fdff_txt_file_count = 0x7f0a0474;

        public static int fdff_widget_card = 0x7f0a0475;

        public static int ff_bottom = 0x7f0a0476;

        public static int ff_dot_1 = 0x7f0a0477;

        public static int ff_dot_2 = 0x7f0a0478;

        public static int ff_dot_3 = 0x7f0a0479;

        public static int ff_et_text = 0x7f0a047a;

        public static int ff_handle = 0x7f0a047b;

        public static int ff_header = 0x7f0a047c;

        public static int ff_hero_art = 0x7f0a047d;

        public static int ff_hero_band = 0x7f0a047e;

        public static int ff_iv_bubble = 0x7f0a047f;

        public static int ff_iv_close = 0x7f0a0480;

        public static int ff_opt_feature = 0x7f0a0481;

        public static int ff_opt_issue = 0x7f0a0482;

        public static int ff_opt_other = 0x7f0a0483;

        public static int ff_options = 0x7f0a0484;

        public static int ff_root = 0x7f0a0485;

        public static int ff_scroll = 0x7f0a0486;

        public static int ff_sub_group = 0x7f0a0487;

        public static int ff_sub_lock = 0x7f0a0488;

        public static int ff_sub_other = 0x7f0a0489;

        public static int ff_tv_mail = 0x7f0a048a;

        public static int ff_tv_send = 0x7f0a048b;

        public static int ff_tv_subtitle = 0x7f0a048c;

        public static int ff_tv_title = 0x7f0a048d;

        public static int fhm_ast_blood_pressure = 0x7f0a048e;

        public static int fisa_fl_appbar_menu = 0x7f0a049a;

        public static int fisa_lv_appbar_menu = 0x7f0a049b;

        public static int fisa_rv_presets = 0x7f0a049c;

        public static int fisa_scroll = 0x7f0a049d;

        public static int fisa_tv_launcher_hint = 0x7f0a049e;

        public static int fisa_tv_message = 0x7f0a049f;

        public static int fjc_ast_size = 0x7f0a04a9;

        public static int fjc_ast_unit = 0x7f0a04aa;

        public static int fjc_iv_done = 0x7f0a04ab;

        public static int fjc_lyt_animation = 0x7f0a04ac;

        public static int fjc_lyt_size = 0x7f0a04ad;

        public static int fjc_progress_spinner = 0x7f0a04ae;

        public static int fjc_txt_message = 0x7f0a04af;

        public static int fji_ast_cache_size = 0x7f0a04b0;

        public static int fji_ast_cache_title = 0x7f0a04b1;

        public static int fji_ast_file_size = 0x7f0a04b2;

        public static int fji_ast_file_title = 0x7f0a04b3;

        public static int fji_ast_package_nm = 0x7f0a04b4;

        public static int fji_ast_size = 0x7f0a04b5;

        public static int fji_ast_trash = 0x7f0a04b6;

        public static int fji_ast_unit = 0x7f0a04b7;

        public static int fji_btn_clean = 0x7f0a04b8;

        public static int fji_btn_debug_create_junk = 0x7f0a04b9;

        public static int fji_content = 0x7f0a04ba;

        public static int fji_layout_empty = 0x7f0a04bb;

        public static int fji_progress = 0x7f0a04bc;

        public static int fji_progress_bar = 0x7f0a04bd;

        public static int fji_rv = 0x7f0a04be;

        public static int fji_v_line = 0x7f0a04bf;

        public static int fjl_ast_clean = 0x7f0a04c0;

        public static int fjl_ast_size = 0x7f0a04c1;

        public static int fjl_ast_size_found = 0x7f0a04c2;

        public static int fjl_ast_unit = 0x7f0a04c3;

        public static int fjl_cl_root = 0x7f0a04c4;

        public static int fjl_rv = 0x7f0a04c5;

        public static int fl_cut_slot = 0x7f0a04c6;

        public static int fl_fragment_area = 0x7f0a04c7;

        public static int fl_page_area = 0x7f0a04c8;

        public static int fl_preview = 0x7f0a04c9;

        public static int fl_reset_area = 0x7f0a04ca;

        public static int fl_sheet = 0x7f0a04cb;

        public static int flf_btn_back = 0x7f0a04cc;

        public static int flf_btn_delete = 0x7f0a04cd;
    }
}
