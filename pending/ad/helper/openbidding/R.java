package ad.helper.openbidding;

public final class R {
    private R() {}

    public static final class id {
        public static int native_ad_container=2131364371;
        public static int img_icon=2131363511;
        public static int txt_title=2131365024;
        public static int txt_body=2131365023;
        public static int AD_MAIN=2131361795;
        public static int AD_TITLE=2131361796;
        public static int AD_BODY=2131361792;
        public static int AD_BUTTON=2131361793;
        public static int AD_ICON=2131361794;

        public static int mediaView = 2131364282;
        public static int adCallToActionButton = 2131361923;
        public static int iconGroup=2131363460;
        public static int imageGroup=2131363508;

        public static int flutterBannerWidgetLayout = 2131363065;
        public static int flutterSplashWidgetLayout = 2131363066;

        private id() {}
    }

    public static final class color {
        public static int black=2131099725;
        public static int divColor=2131099827;
        public static int white=2131100765;
        public static int purple_200 = 2131100667;
        public static int purple_500 = 2131100668;
        public static int purple_700 = 2131100669;
        public static int teal_200 = 2131100722;
        public static int teal_700 = 2131100723;

        private color() {}
    }

    public static final class layout {
        public static int native_ad_view=2131558947;
        public static int native_small_ad=2131558949;
        public static int native_large_ad=2131558948;

        public static int flutter_banner_widget = 2131558619;
        public static int flutter_splash_widget = 2131558621;
        public static int flutter_nativead_container_widget = 2131558620;

        private layout() {}
    }

    public static final class drawable {
        public static int activity_btn_normal=2131230913;
        public static int activity_btn_press=2131230914;
        public static int activity_btn=2131230912;
        public static int icon_arrow_down=2131231865;

        private drawable() {}
    }
}
