package androidx.media3.transformer;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha = 2130968633;
        public static int font = 2130969128;
        public static int fontProviderAuthority = 2130969130;
        public static int fontProviderCerts = 2130969131;
        public static int fontProviderFetchStrategy = 2130969133;
        public static int fontProviderFetchTimeout = 2130969134;
        public static int fontProviderPackage = 2130969135;
        public static int fontProviderQuery = 2130969136;
        public static int fontProviderSystemFontFamily = 2130969137;
        public static int fontStyle = 2130969138;
        public static int fontVariationSettings = 2130969139;
        public static int fontWeight = 2130969140;
        public static int lStar = 2130969245;
        public static int nestedScrollViewStyle = 2130969528;
        public static int queryPatterns = 2130969625;
        public static int shortcutMatchRequired = 2130969706;
        public static int ttcIndex = 2130969994;

        private attr() {}
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 2131099678;
        public static int androidx_core_secondary_text_default_material_light = 2131099679;
        public static int notification_action_color_filter = 2131100641;
        public static int notification_icon_bg_color = 2131100642;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165300;
        public static int compat_button_inset_vertical_material = 2131165301;
        public static int compat_button_padding_horizontal_material = 2131165302;
        public static int compat_button_padding_vertical_material = 2131165303;
        public static int compat_control_corner_material = 2131165304;
        public static int compat_notification_large_icon_max_height = 2131165305;
        public static int compat_notification_large_icon_max_width = 2131165306;
        public static int notification_action_icon_size = 2131166201;
        public static int notification_action_text_size = 2131166202;
        public static int notification_big_circle_margin = 2131166203;
        public static int notification_content_margin_start = 2131166204;
        public static int notification_large_icon_height = 2131166205;
        public static int notification_large_icon_width = 2131166206;
        public static int notification_main_column_padding_top = 2131166207;
        public static int notification_media_narrow_margin = 2131166208;
        public static int notification_right_icon_size = 2131166209;
        public static int notification_right_side_padding_top = 2131166210;
        public static int notification_small_icon_background_padding = 2131166211;
        public static int notification_small_icon_size_as_large = 2131166212;
        public static int notification_subtext_size = 2131166213;
        public static int notification_top_pad = 2131166214;
        public static int notification_top_pad_large_text = 2131166215;

        private dimen() {}
    }

    public static final class drawable {
        public static int notification_action_background = 2131232156;
        public static int notification_bg = 2131232157;
        public static int notification_bg_low = 2131232158;
        public static int notification_bg_low_normal = 2131232159;
        public static int notification_bg_low_pressed = 2131232160;
        public static int notification_bg_normal = 2131232161;
        public static int notification_bg_normal_pressed = 2131232162;
        public static int notification_icon_background = 2131232163;
        public static int notification_template_icon_bg = 2131232165;
        public static int notification_template_icon_low_bg = 2131232166;
        public static int notification_tile_bg = 2131232167;
        public static int notify_panel_notification_icon_bg = 2131232168;

        private drawable() {}
    }

    public static final class id_2 {
        public static int accessibility_action_clickable_span = 2131361849;
        public static int accessibility_custom_action_0 = 2131361850;
        public static int accessibility_custom_action_1 = 2131361851;
        public static int accessibility_custom_action_10 = 2131361852;
        public static int accessibility_custom_action_11 = 2131361853;
        public static int accessibility_custom_action_12 = 2131361854;
        public static int accessibility_custom_action_13 = 2131361855;
        public static int accessibility_custom_action_14 = 2131361856;
        public static int accessibility_custom_action_15 = 2131361857;
        public static int accessibility_custom_action_16 = 2131361858;
        public static int accessibility_custom_action_17 = 2131361859;
        public static int accessibility_custom_action_18 = 2131361860;
        public static int accessibility_custom_action_19 = 2131361861;
        public static int accessibility_custom_action_2 = 2131361862;
        public static int accessibility_custom_action_20 = 2131361863;
        public static int accessibility_custom_action_21 = 2131361864;
        public static int accessibility_custom_action_22 = 2131361865;
        public static int accessibility_custom_action_23 = 2131361866;
        public static int accessibility_custom_action_24 = 2131361867;
        public static int accessibility_custom_action_25 = 2131361868;
        public static int accessibility_custom_action_26 = 2131361869;
        public static int accessibility_custom_action_27 = 2131361870;
        public static int accessibility_custom_action_28 = 2131361871;
        public static int accessibility_custom_action_29 = 2131361872;
        public static int accessibility_custom_action_3 = 2131361873;
        public static int accessibility_custom_action_30 = 2131361874;
        public static int accessibility_custom_action_31 = 2131361875;
        public static int accessibility_custom_action_4 = 2131361876;
        public static int accessibility_custom_action_5 = 2131361877;
        public static int accessibility_custom_action_6 = 2131361878;
        public static int accessibility_custom_action_7 = 2131361879;
        public static int accessibility_custom_action_8 = 2131361880;
        public static int accessibility_custom_action_9 = 2131361881;
        public static int action_container = 2131361897;
        public static int action_divider = 2131361899;
        public static int action_image = 2131361901;
        public static int action_text = 2131361914;
        public static int actions = 2131361916;
        public static int async = 2131362145;
        public static int blocking = 2131362185;
        public static int chronometer = 2131362335;
        public static int dialog_button = 2131362496;
        public static int forever = 2131363086;
        public static int icon = 2131363459;
        public static int icon_group = 2131363462;
        public static int info = 2131363522;
        public static int italic = 2131363592;
        public static int line1 = 2131363784;
        public static int line3 = 2131363785;
        public static int normal = 2131364407;
        public static int notification_background = 2131364409;
        public static int notification_main_column = 2131364410;
        public static int notification_main_column_container = 2131364411;
        public static int right_icon = 2131364598;
        public static int right_side = 2131364599;
        public static int tag_accessibility_actions = 2131364860;
        public static int tag_accessibility_clickable_spans = 2131364861;
        public static int tag_accessibility_heading = 2131364862;
        public static int tag_accessibility_pane_title = 2131364863;
        public static int tag_on_apply_window_listener = 2131364864;
        public static int tag_on_receive_content_listener = 2131364865;
        public static int tag_on_receive_content_mime_types = 2131364866;
        public static int tag_screen_reader_focusable = 2131364867;
        public static int tag_state_description = 2131364868;
        public static int tag_transition_group = 2131364869;
        public static int tag_unhandled_key_event_manager = 2131364870;
        public static int tag_unhandled_key_listeners = 2131364871;
        public static int tag_window_insets_animation_callback = 2131364872;
        public static int text = 2131364873;
        public static int text2 = 2131364874;
        public static int time = 2131364893;
        public static int title = 2131364894;
        public static int view_tree_lifecycle_owner = 2131365068;

        private id_2() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427407;

        private integer() {}
    }

    public static final class layout {
        public static int custom_dialog = 2131558541;
        public static int notification_action = 2131558951;
        public static int notification_action_tombstone = 2131558952;
        public static int notification_template_custom_big = 2131558960;
        public static int notification_template_icon_group = 2131558961;
        public static int notification_template_part_chronometer = 2131558965;
        public static int notification_template_part_time = 2131558966;

        private layout() {}
    }

    public static final class string {
        public static int exo_download_completed = 2131953486;
        public static int exo_download_description = 2131953487;
        public static int exo_download_downloading = 2131953488;
        public static int exo_download_failed = 2131953489;
        public static int exo_download_notification_channel_name = 2131953490;
        public static int exo_download_paused = 2131953491;
        public static int exo_download_paused_for_network = 2131953492;
        public static int exo_download_paused_for_wifi = 2131953493;
        public static int exo_download_removing = 2131953494;
        public static int status_bar_notification_info_overflow = 2131953781;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017729;
        public static int TextAppearance_Compat_Notification_Info = 2132017730;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017732;
        public static int TextAppearance_Compat_Notification_Time = 2132017735;
        public static int TextAppearance_Compat_Notification_Title = 2132017737;
        public static int Widget_Compat_NotificationActionContainer = 2132018121;
        public static int Widget_Compat_NotificationActionText = 2132018122;

        private style() {}
    }

    public static final class styleable {
        public static int Capability_queryPatterns = 0;
        public static int Capability_shortcutMatchRequired = 1;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] Capability = {R.attr.queryPatterns, R.attr.shortcutMatchRequired};
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, R.attr.lStar};
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130969132, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {}
    }
}
