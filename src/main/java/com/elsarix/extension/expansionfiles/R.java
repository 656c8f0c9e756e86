package com.elsarix.extension.expansionfiles;

public final class R {
    public final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int ambientEnabled = 2130771993;
        public static final int appTheme = 2130771994;
        public static final int buttonSize = 2130771971;
        public static final int buyButtonAppearance = 2130772001;
        public static final int buyButtonHeight = 2130771998;
        public static final int buyButtonText = 2130772000;
        public static final int buyButtonWidth = 2130771999;
        public static final int cameraBearing = 2130771978;
        public static final int cameraTargetLat = 2130771979;
        public static final int cameraTargetLng = 2130771980;
        public static final int cameraTilt = 2130771981;
        public static final int cameraZoom = 2130771982;
        public static final int circleCrop = 2130771976;
        public static final int colorScheme = 2130771972;
        public static final int environment = 2130771995;
        public static final int fragmentMode = 2130771997;
        public static final int fragmentStyle = 2130771996;
        public static final int imageAspectRatio = 2130771975;
        public static final int imageAspectRatioAdjust = 2130771974;
        public static final int liteMode = 2130771983;
        public static final int mapType = 2130771977;
        public static final int maskedWalletDetailsBackground = 2130772004;
        public static final int maskedWalletDetailsButtonBackground = 2130772006;
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772005;
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130772003;
        public static final int maskedWalletDetailsLogoImageType = 2130772008;
        public static final int maskedWalletDetailsLogoTextColor = 2130772007;
        public static final int maskedWalletDetailsTextAppearance = 2130772002;
        public static final int scopeUris = 2130771973;
        public static final int uiCompass = 2130771984;
        public static final int uiMapToolbar = 2130771992;
        public static final int uiRotateGestures = 2130771985;
        public static final int uiScrollGestures = 2130771986;
        public static final int uiTiltGestures = 2130771987;
        public static final int uiZoomControls = 2130771988;
        public static final int uiZoomGestures = 2130771989;
        public static final int useViewLifecycle = 2130771990;
        public static final int windowTransitionStyle = 2130772009;
        public static final int zOrderOnTop = 2130771991;
    }

    public final class color {
        public static final int common_action_bar_splitter = 2131230729;
        public static final int common_google_signin_btn_text_dark_default = 2131230730;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230732;
        public static final int common_google_signin_btn_text_dark_focused = 2131230733;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230731;
        public static final int common_google_signin_btn_text_light_default = 2131230734;
        public static final int common_google_signin_btn_text_light_disabled = 2131230736;
        public static final int common_google_signin_btn_text_light_focused = 2131230737;
        public static final int common_google_signin_btn_text_light_pressed = 2131230735;
        public static final int common_plus_signin_btn_text_dark_default = 2131230721;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230723;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230724;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230722;
        public static final int common_plus_signin_btn_text_light_default = 2131230725;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230727;
        public static final int common_plus_signin_btn_text_light_focused = 2131230728;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230726;
        public static final int elsarix_splash_background_color = 2131230720;
        public static final int opaque_blue = 2131230757;
        public static final int place_autocomplete_prediction_primary_text = 2131230740;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131230741;
        public static final int place_autocomplete_prediction_secondary_text = 2131230742;
        public static final int place_autocomplete_search_hint = 2131230739;
        public static final int place_autocomplete_search_text = 2131230738;
        public static final int place_autocomplete_separator = 2131230743;
        public static final int wallet_bright_foreground_disabled_holo_light = 2131230749;
        public static final int wallet_bright_foreground_holo_dark = 2131230744;
        public static final int wallet_bright_foreground_holo_light = 2131230750;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131230746;
        public static final int wallet_dim_foreground_holo_dark = 2131230745;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230748;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131230747;
        public static final int wallet_highlighted_text_holo_dark = 2131230754;
        public static final int wallet_highlighted_text_holo_light = 2131230753;
        public static final int wallet_hint_foreground_holo_dark = 2131230752;
        public static final int wallet_hint_foreground_holo_light = 2131230751;
        public static final int wallet_holo_blue_light = 2131230755;
        public static final int wallet_link_text_light = 2131230756;
    }

    public final class dimen {
        public static final int place_autocomplete_button_padding = 2131427328;
        public static final int place_autocomplete_powered_by_google_height = 2131427336;
        public static final int place_autocomplete_powered_by_google_start = 2131427337;
        public static final int place_autocomplete_prediction_height = 2131427331;
        public static final int place_autocomplete_prediction_horizontal_margin = 2131427332;
        public static final int place_autocomplete_prediction_primary_text = 2131427333;
        public static final int place_autocomplete_prediction_secondary_text = 2131427334;
        public static final int place_autocomplete_progress_horizontal_margin = 2131427330;
        public static final int place_autocomplete_progress_size = 2131427329;
        public static final int place_autocomplete_separator_start = 2131427335;
    }

    public final class drawable {
        public static final int air_72px_mobile_eula = 2130837504;
        public static final int banner = 2130837505;
        public static final int elsarix_splash_background = 2130837506;
        public static final int home = 2130837507;
        public static final int ic_adobe_logo = 2130837508;
        public static final int ic_adobe_logo_1 = 2130837516;
        public static final int ic_adobe_logo_2 = 2130837517;
        public static final int ic_adobe_logo_3 = 2130837518;
        public static final int ic_adobe_tm_logo = 2130837509;
        public static final int ic_harman_logo = 2130837510;
        public static final int icon = 2130837511;
        public static final int mp_warning_32x32_n = 2130837512;
        public static final int ouya_icon = 2130837513;
        public static final int splash_landscape = 2130837514;
        public static final int splash_portrait = 2130837515;
    }

    public final class id {
        public static final int CertificateDetails = 2131361854;
        public static final int Footer = 2131361853;
        public static final int Header = 2131361847;
        public static final int Line1 = 2131361852;
        public static final int Line2 = 2131361855;
        public static final int NegativeButton = 2131361858;
        public static final int NeutralButton = 2131361857;
        public static final int PositiveButton = 2131361859;
        public static final int ROW1 = 2131361848;
        public static final int ROW2 = 2131361850;
        public static final int ServerName = 2131361851;
        public static final int TrustQuestion = 2131361856;
        public static final int WarningImage = 2131361849;
        public static final int adjust_height = 2131361799;
        public static final int adjust_width = 2131361800;
        public static final int adview = 2131361834;
        public static final int android_pay = 2131361832;
        public static final int android_pay_dark = 2131361823;
        public static final int android_pay_light = 2131361824;
        public static final int android_pay_light_with_border = 2131361825;
        public static final int auto = 2131361796;
        public static final int book_now = 2131361816;
        public static final int button_cancel = 2131361846;
        public static final int button_ok = 2131361845;
        public static final int buyButton = 2131361812;
        public static final int buy_now = 2131361817;
        public static final int buy_with = 2131361818;
        public static final int buy_with_google = 2131361819;
        public static final int cast_notification_id = 2131361792;
        public static final int classic = 2131361826;
        public static final int dark = 2131361797;
        public static final int donate_with = 2131361820;
        public static final int donate_with_google = 2131361821;
        public static final int empty = 2131361844;
        public static final int file_save_button = 2131361841;
        public static final int file_save_label = 2131361840;
        public static final int file_save_name = 2131361842;
        public static final int file_save_panel = 2131361839;
        public static final int filecheck = 2131361838;
        public static final int filename = 2131361836;
        public static final int filepath = 2131361837;
        public static final int google_wallet_classic = 2131361827;
        public static final int google_wallet_grayscale = 2131361828;
        public static final int google_wallet_monochrome = 2131361829;
        public static final int grayscale = 2131361830;
        public static final int holo_dark = 2131361806;
        public static final int holo_light = 2131361807;
        public static final int hybrid = 2131361802;
        public static final int icon_only = 2131361793;
        public static final int light = 2131361798;
        public static final int list = 2131361843;
        public static final int logo_only = 2131361822;
        public static final int match_parent = 2131361814;
        public static final int monochrome = 2131361831;
        public static final int none = 2131361801;
        public static final int normal = 2131361803;
        public static final int popuplayout = 2131361835;
        public static final int production = 2131361808;
        public static final int sandbox = 2131361809;
        public static final int satellite = 2131361804;
        public static final int selectionDetails = 2131361813;
        public static final int slide = 2131361833;
        public static final int standard = 2131361794;
        public static final int strict_sandbox = 2131361810;
        public static final int terrain = 2131361805;
        public static final int test = 2131361811;
        public static final int wide = 2131361795;
        public static final int wrap_content = 2131361815;
    }

    public final class integer {
        public static final int google_play_services_version = 2131492864;
    }

    public final class layout {
        public static final int activity_static_page = 2130968576;
        public static final int elsarix_keyboardheight_popupwindow = 2130968577;
        public static final int expandable_chooser_row = 2130968578;
        public static final int expandable_multiple_chooser_row = 2130968579;
        public static final int main = 2130968580;
        public static final int multiple_file_selection_panel = 2130968581;
        public static final int splash_screen_layout = 2130968582;
        public static final int ssl_certificate_warning = 2130968583;
    }

    public final class mipmap {
        public static final int icon = 2130903040;
    }

    public final class raw {
        public static final int adobelogo = 2131099648;
        public static final int debugger = 2131099649;
        public static final int debuginfo = 2131099650;
        public static final int icon = 2131099651;
        public static final int mms_cfg = 2131099652;
        public static final int rgba8888 = 2131099653;
        public static final int ss_cfg = 2131099654;
        public static final int ss_sgn = 2131099655;
        public static final int startga = 2131099656;
    }

    public final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = 2131165264;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR = 2131165262;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = 2131165261;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = 2131165263;
        public static final int IDA_CERTIFICATE_DETAILS = 2131165298;
        public static final int IDA_CURL_INTERFACE_ALLSESS = 2131165292;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 2131165297;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 2131165295;
        public static final int IDA_CURL_INTERFACE_NOSESS = 2131165289;
        public static final int IDA_CURL_INTERFACE_OK = 2131165290;
        public static final int IDA_CURL_INTERFACE_SERVER = 2131165293;
        public static final int IDA_CURL_INTERFACE_THISSESS = 2131165288;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = 2131165294;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 2131165291;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 2131165296;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = 2131165287;
        public static final int accept = 2131165211;
        public static final int app_name = 2131165260;
        public static final int app_version = 2131165265;
        public static final int application_extensionid = 2131165208;
        public static final int application_name = 2131165254;
        public static final int audio_files = 2131165271;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165216;
        public static final int auth_google_play_services_client_google_display_name = 2131165215;
        public static final int button_cancel = 2131165256;
        public static final int button_continue = 2131165257;
        public static final int button_exit = 2131165267;
        public static final int button_install = 2131165266;
        public static final int button_install_air_from_playstore = 2131165285;
        public static final int button_no = 2131165259;
        public static final int button_ok = 2131165274;
        public static final int button_yes = 2131165258;
        public static final int cast_notification_connected_message = 2131165246;
        public static final int cast_notification_connecting_message = 2131165245;
        public static final int cast_notification_disconnect = 2131165247;
        public static final int common_google_play_services_api_unavailable_text = 2131165238;
        public static final int common_google_play_services_enable_button = 2131165224;
        public static final int common_google_play_services_enable_text = 2131165223;
        public static final int common_google_play_services_enable_title = 2131165222;
        public static final int common_google_play_services_install_button = 2131165221;
        public static final int common_google_play_services_install_text_phone = 2131165219;
        public static final int common_google_play_services_install_text_tablet = 2131165220;
        public static final int common_google_play_services_install_title = 2131165218;
        public static final int common_google_play_services_invalid_account_text = 2131165233;
        public static final int common_google_play_services_invalid_account_title = 2131165232;
        public static final int common_google_play_services_network_error_text = 2131165231;
        public static final int common_google_play_services_network_error_title = 2131165230;
        public static final int common_google_play_services_notification_ticker = 2131165217;
        public static final int common_google_play_services_restricted_profile_text = 2131165242;
        public static final int common_google_play_services_restricted_profile_title = 2131165241;
        public static final int common_google_play_services_sign_in_failed_text = 2131165240;
        public static final int common_google_play_services_sign_in_failed_title = 2131165239;
        public static final int common_google_play_services_unknown_issue = 2131165248;
        public static final int common_google_play_services_unsupported_text = 2131165235;
        public static final int common_google_play_services_unsupported_title = 2131165234;
        public static final int common_google_play_services_update_button = 2131165236;
        public static final int common_google_play_services_update_text = 2131165226;
        public static final int common_google_play_services_update_title = 2131165225;
        public static final int common_google_play_services_updating_text = 2131165229;
        public static final int common_google_play_services_updating_title = 2131165228;
        public static final int common_google_play_services_wear_update_text = 2131165227;
        public static final int common_open_on_phone = 2131165237;
        public static final int common_signin_button_text = 2131165243;
        public static final int common_signin_button_text_long = 2131165244;
        public static final int core_extensionid = 2131165252;
        public static final int create_calendar_message = 2131165214;
        public static final int create_calendar_title = 2131165213;
        public static final int decline = 2131165212;
        public static final int empty_file_list = 2131165275;
        public static final int expansionfiles_extensionid = 2131165207;
        public static final int file_download = 2131165269;
        public static final int file_save_as = 2131165268;
        public static final int file_upload = 2131165270;
        public static final int flash_browser_plugin = 2131165255;
        public static final int idfa_extensionid = 2131165253;
        public static final int image_files = 2131165272;
        public static final int kilobytes_per_second = 2131165184;
        public static final int notification_download_complete = 2131165185;
        public static final int notification_download_failed = 2131165186;
        public static final int place_autocomplete_clear_button = 2131165250;
        public static final int place_autocomplete_search_hint = 2131165249;
        public static final int state_completed = 2131165187;
        public static final int state_connecting = 2131165188;
        public static final int state_downloading = 2131165189;
        public static final int state_failed = 2131165190;
        public static final int state_failed_cancelled = 2131165191;
        public static final int state_failed_fetching_url = 2131165192;
        public static final int state_failed_sdcard_full = 2131165193;
        public static final int state_failed_unlicensed = 2131165194;
        public static final int state_fetching_url = 2131165195;
        public static final int state_idle = 2131165196;
        public static final int state_paused_by_request = 2131165197;
        public static final int state_paused_network_setup_failure = 2131165198;
        public static final int state_paused_network_unavailable = 2131165199;
        public static final int state_paused_roaming = 2131165200;
        public static final int state_paused_sdcard_unavailable = 2131165201;
        public static final int state_paused_wifi_disabled = 2131165202;
        public static final int state_paused_wifi_unavailable = 2131165203;
        public static final int state_unknown = 2131165204;
        public static final int store_picture_message = 2131165210;
        public static final int store_picture_title = 2131165209;
        public static final int text_air_missing_header = 2131165283;
        public static final int text_air_missing_text = 2131165284;
        public static final int text_dont_show_again = 2131165286;
        public static final int text_gamepreview_loading = 2131165280;
        public static final int text_gamepreview_loading_error = 2131165281;
        public static final int text_install_gamepreview_app = 2131165282;
        public static final int text_install_runtime = 2131165278;
        public static final int text_runtime_on_external_storage = 2131165279;
        public static final int text_runtime_required = 2131165277;
        public static final int time_remaining = 2131165205;
        public static final int time_remaining_notification = 2131165206;
        public static final int title_adobe_air = 2131165276;
        public static final int video_files = 2131165273;
        public static final int wallet_buy_button_place_holder = 2131165251;
    }

    public final class style {
        public static final int SplashTheme = 2131296256;
        public static final int Theme_AppInvite_Preview = 2131296259;
        public static final int Theme_AppInvite_Preview_Base = 2131296258;
        public static final int Theme_IAPTheme = 2131296257;
        public static final int Theme_NoShadow = 2131296260;
    }

    public final class styleable {}

    public final class xml {
        public static final int provider_paths = 2131034112;
    }
}
