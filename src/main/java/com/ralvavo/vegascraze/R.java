package com.ralvavo.vegascraze;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int com_google_firebase_crashlytics_build_ids_arch = 2130903041;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903042;
        public static int com_google_firebase_crashlytics_build_ids_lib = 2130903043;
    }

    public static final class drawable {
        private drawable() {}
        public static int default_image = 2131230912;
        public static int ic_onesignal_large_icon_default = 2131231030;
    }

    public static final class id {
        private id() {}
        public static int imageViewIcon = 2131362059;
        public static int notificatioin_expanded_image = 2131362099;
        public static int notification_big_image = 2131362101;
        public static int notification_collapsed = 2131362102;
        public static int notification_collapsed_image = 2131362103;
        public static int notification_expanded = 2131362104;
        public static int notification_expanded_image = 2131362105;
        public static int notification_expanded_message = 2131362106;
        public static int notification_expanded_title = 2131362107;
        public static int textViewContent = 2131362192;
        public static int textViewTitle = 2131362193;
    }

    public static final class layout {
        private layout() {}
        public static int notification_big_image_layout = 2131558494;
        public static int notification_collapsed_image_title_layout = 2131558495;
        public static int notification_collapsed_layout = 2131558496;
        public static int notification_expanded_image_title_layout = 2131558497;
        public static int notification_expanded_layout = 2131558498;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131689472;
    }

    public static final class string {
        private string() {}
        public static int GoogleAdMobKey = 2131886081;
        public static int GoogleAppId = 2131886082;
        public static int GoogleServerClientId = 2131886083;
        public static int appMarket = 2131886114;
        public static int app_host = 2131886115;
        public static int app_name = 2131886116;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886137;
        public static int copy_message = 2131886183;
        public static int deeplinkStoreHost = 2131886185;
        public static int default_web_client_id = 2131886189;
        public static int facebook_app_id = 2131886245;
        public static int facebook_client_token = 2131886246;
        public static int fb_content_provider = 2131886250;
        public static int fb_login_protocol_scheme = 2131886251;
        public static int gcm_defaultSenderId = 2131886260;
        public static int google_api_key = 2131886264;
        public static int google_app_id = 2131886265;
        public static int google_crash_reporting_api_key = 2131886266;
        public static int google_storage_bucket = 2131886267;
        public static int project_id = 2131886303;
    }

    public static final class style {
        private style() {}
        public static int AppCompatTheme = 2131951621;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2132082691;
        public static int network_security_config = 2132082694;
    }
}
