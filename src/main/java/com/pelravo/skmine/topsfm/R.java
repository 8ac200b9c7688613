package com.pelravo.skmine.topsfm;

public final class R {

    private R() {}

    public static final class anim {
        public static final int bounce = 2130771980;
        public static final int error = 2130771997;
        public static final int fanim = 2130771998;
        public static final int top_bottom = 2130772017;
        public static final int top_up = 2130772018;
        public static final int two_cycle_interpolator = 2130772019;

        private anim() {}
    }

    public static final class array {
        public static final int test_devices = 2130903040;

        private array() {}
    }

    public static final class color {
        public static final int colorAccent = 2131099699;
        public static final int colorAccentLite = 2131099700;
        public static final int colorBlue = 2131099701;
        public static final int colorBlueLight = 2131099702;
        public static final int colorBlueLight2 = 2131099703;
        public static final int colorGreen = 2131099704;
        public static final int colorGrey = 2131099705;
        public static final int colorGreyG = 2131099706;
        public static final int colorOrange = 2131099707;
        public static final int colorPink = 2131099708;
        public static final int colorPrimary = 2131099709;
        public static final int colorPrimaryDark2 = 2131099710;
        public static final int colorPrimary_alpha = 2131099711;
        public static final int colorPurpleDark = 2131099712;
        public static final int colorWhite = 2131099713;
        public static final int colorYellow = 2131099714;
        public static final int colorYellow2 = 2131099715;

        private color() {}
    }

    public static final class dimen {
        public static final int app_bar_height = 2131165265;
        public static final int fab_margin = 2131165416;
        public static final int gnt_ad_indicator_bar_height = 2131165420;
        public static final int gnt_ad_indicator_bottom_margin = 2131165421;
        public static final int gnt_ad_indicator_height = 2131165422;
        public static final int gnt_ad_indicator_text_size = 2131165423;
        public static final int gnt_ad_indicator_top_margin = 2131165424;
        public static final int gnt_ad_indicator_width = 2131165425;
        public static final int gnt_default_margin = 2131165426;
        public static final int gnt_medium_cta_button_height = 2131165427;
        public static final int gnt_no_margin = 2131165428;
        public static final int gnt_no_size = 2131165429;
        public static final int gnt_small_cta_button_height = 2131165430;
        public static final int gnt_text_size_large = 2131165431;
        public static final int gnt_text_size_small = 2131165432;
        public static final int text_margin = 2131166448;

        private dimen() {}
    }

    public static final class drawable {
        public static final int adsbackgr = 2131230840;
        public static final int button_rotation3d = 2131230852;
        public static final int button_share = 2131230853;
        public static final int button_walk = 2131230854;
        public static final int card_all_corners_background = 2131230855;
        public static final int card_bottom_background = 2131230856;
        public static final int card_top_background = 2131230857;
        public static final int count_background_white = 2131230877;
        public static final int count_background_yellow = 2131230878;
        public static final int dnk = 2131230898;
        public static final int export_background = 2131230900;
        public static final int export_background2 = 2131230901;
        public static final int gnt_corners = 2131230902;
        public static final int gnt_rounded_corners_shape = 2131230903;
        public static final int hdbckgr = 2131230906;
        public static final int ic_ad = 2131230907;
        public static final int ic_baseline_star_24 = 2131230910;
        public static final int ic_close_black_24dp = 2131230919;
        public static final int ic_download = 2131230920;
        public static final int ic_error = 2131230921;
        public static final int ic_eye = 2131230924;
        public static final int ic_favorite = 2131230925;
        public static final int ic_favorite_black_24dp = 2131230926;
        public static final int ic_favorite_black_24dp_adapter = 2131230927;
        public static final int ic_favorite_border_black_24dp = 2131230928;
        public static final int ic_fire_up = 2131230929;
        public static final int ic_gallery = 2131230930;
        public static final int ic_gamepad = 2131230931;
        public static final int ic_good = 2131230932;
        public static final int ic_info_black_24dp = 2131230933;
        public static final int ic_launcher_background = 2131230935;
        public static final int ic_like_gr = 2131230936;
        public static final int ic_rotation = 2131230946;
        public static final int ic_search = 2131230947;
        public static final int ic_search_black_24dp = 2131230949;
        public static final int ic_settings = 2131230950;
        public static final int ic_share = 2131230951;
        public static final int ic_stand = 2131230952;
        public static final int ic_topskins = 2131230953;
        public static final int ic_upload = 2131230954;
        public static final int ic_walk = 2131230955;
        public static final int item_image_background = 2131230956;
        public static final int item_image_fragment_background = 2131230957;
        public static final int my_button_background = 2131231097;
        public static final int my_button_background_right = 2131231098;
        public static final int oval = 2131231115;
        public static final int placeholder = 2131231117;
        public static final int progress = 2131231119;
        public static final int rating_full = 2131231120;
        public static final int recycler_view_fast_scroller__bubble = 2131231121;
        public static final int recycler_view_fast_scroller__handle = 2131231122;
        public static final int skin_placeholder = 2131231123;
        public static final int splash = 2131231124;
        public static final int tbe = 2131231126;
        public static final int tbg = 2131231127;
        public static final int test2 = 2131231128;
        public static final int thumb = 2131231130;
        public static final int top_background_2 = 2131231133;
        public static final int top_background_3 = 2131231134;
        public static final int top_gradient_list = 2131231135;
        public static final int toplayer = 2131231136;
        public static final int topline = 2131231137;

        private drawable() {}
    }

    public static final class id {
        public static final int action_search = 2131361861;
        public static final int ad_notification_view = 2131361865;
        public static final int adquestion_layout = 2131361870;
        public static final int age = 2131361876;
        public static final int age_seekbar = 2131361878;
        public static final int app_bar = 2131361889;
        public static final int appbar = 2131361890;
        public static final int card_icon_ads = 2131361929;
        public static final int checkBox = 2131361939;
        public static final int checkBox2 = 2131361940;
        public static final int checknew = 2131361943;
        public static final int circle_image = 2131361946;
        public static final int circle_layout = 2131361947;
        public static final int close_notif = 2131361953;
        public static final int collapsing_toolbar = 2131361956;
        public static final int consent_layout = 2131361959;
        public static final int constraintLayout = 2131361961;
        public static final int content_layout_top = 2131361965;
        public static final int controlLayout = 2131361968;
        public static final int countRelative = 2131361971;
        public static final int count_top = 2131361972;
        public static final int cta = 2131361975;
        public static final int custom = 2131361977;
        public static final int exit_button2 = 2131362047;
        public static final int fab = 2131362050;
        public static final int fast_scroller = 2131362052;
        public static final int fastscroller_bubble = 2131362053;
        public static final int fastscroller_handle = 2131362054;
        public static final int favorite_activity = 2131362056;
        public static final int first_fragment = 2131362063;
        public static final int fl_adplaceholder = 2131362070;
        public static final int gallery = 2131362077;
        public static final int gv = 2131362086;
        public static final int icon = 2131362096;
        public static final int imageButton = 2131362108;
        public static final int imageButton3 = 2131362109;
        public static final int imageView = 2131362110;
        public static final int imageView10 = 2131362111;
        public static final int imageView2 = 2131362112;
        public static final int imageView3 = 2131362113;
        public static final int imageView4 = 2131362114;
        public static final int imageView5 = 2131362115;
        public static final int imageView7 = 2131362116;
        public static final int imageView9 = 2131362117;
        public static final int layout = 2131362151;
        public static final int likeimg = 2131362157;
        public static final int loadText = 2131362163;
        public static final int main_layout = 2131362169;
        public static final int name = 2131362233;
        public static final int native_ad_view = 2131362234;
        public static final int nextbutton = 2131362249;
        public static final int nobutton = 2131362252;
        public static final int original = 2131362279;
        public static final int pager = 2131362285;
        public static final int pagerTabStrip = 2131362286;
        public static final int primary = 2131362306;
        public static final int progressBar = 2131362307;
        public static final int progressBar2 = 2131362308;
        public static final int progressBar3 = 2131362309;
        public static final int progressBar4 = 2131362310;
        public static final int progressBar5 = 2131362311;
        public static final int progressBar6 = 2131362312;
        public static final int progressBar8 = 2131362313;
        public static final int questLayout = 2131362318;
        public static final int radioButton = 2131362320;
        public static final int radioButton2 = 2131362321;
        public static final int radioGroup = 2131362322;
        public static final int rate_layout = 2131362323;
        public static final int rateno = 2131362324;
        public static final int rateyes = 2131362325;
        public static final int rating_bar = 2131362327;
        public static final int relat = 2131362333;
        public static final int relat222 = 2131362334;
        public static final int render = 2131362335;
        public static final int rot3d = 2131362346;
        public static final int secondary = 2131362370;
        public static final int sharelayout = 2131362378;
        public static final int sizeTextLayout = 2131362384;
        public static final int size_count = 2131362385;
        public static final int skinImage = 2131362386;
        public static final int snowfallView = 2131362394;
        public static final int snowfallView2 = 2131362395;
        public static final int sta = 2131362413;
        public static final int statLayout = 2131362420;
        public static final int sticky_banner_container = 2131362424;
        public static final int switch1 = 2131362430;
        public static final int ter = 2131362448;
        public static final int textView = 2131362456;
        public static final int textView10 = 2131362457;
        public static final int textView11 = 2131362458;
        public static final int textView12 = 2131362459;
        public static final int textView13 = 2131362460;
        public static final int textView14 = 2131362461;
        public static final int textView15 = 2131362462;
        public static final int textView16 = 2131362463;
        public static final int textView17 = 2131362464;
        public static final int textView18 = 2131362465;
        public static final int textView19 = 2131362466;
        public static final int textView2 = 2131362467;
        public static final int textView20 = 2131362468;
        public static final int textView21 = 2131362469;
        public static final int textView22 = 2131362470;
        public static final int textView23 = 2131362471;
        public static final int textView24 = 2131362472;
        public static final int textView25 = 2131362473;
        public static final int textView26 = 2131362474;
        public static final int textView27 = 2131362475;
        public static final int textView3 = 2131362476;
        public static final int textView4 = 2131362477;
        public static final int textView5 = 2131362478;
        public static final int textView6 = 2131362479;
        public static final int textView7 = 2131362480;
        public static final int textView8 = 2131362481;
        public static final int textView9 = 2131362482;
        public static final int toolbar = 2131362499;
        public static final int top100 = 2131362504;
        public static final int top2024 = 2131362505;
        public static final int top2025 = 2131362506;
        public static final int top3layout = 2131362507;
        public static final int topAll = 2131362508;
        public static final int topLay = 2131362509;
        public static final int topgv = 2131362512;
        public static final int yesbutton = 2131362557;

        private id() {}
    }

    public static final class layout {
        public static final int activity_favorite = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_search = 2131558431;
        public static final int activity_splash = 2131558432;
        public static final int activity_top = 2131558433;
        public static final int agechange = 2131558434;
        public static final int content_main = 2131558437;
        public static final int export_fragment = 2131558464;
        public static final int fragment = 2131558465;
        public static final int gnt_small_template_view = 2131558466;
        public static final int panel_item = 2131558558;
        public static final int rate = 2131558575;
        public static final int recycler_view_fast_scroller__fast_scroller = 2131558576;
        public static final int row_layout = 2131558577;
        public static final int settings_fragment = 2131558581;
        public static final int tostdialog = 2131558583;

        private layout() {}
    }

    public static final class menu {
        public static final int main = 2131689472;
        public static final int popupmenu = 2131689473;
        public static final int search_menu = 2131689474;
        public static final int top_menu = 2131689475;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;

        private mipmap() {}
    }

    public static final class raw {
        public static final int nullchar = 2131886084;

        private raw() {}
    }

    public static final class string {
        public static final int action_settings = 2131951643;
        public static final int add_favorite = 2131951645;
        public static final int adno = 2131951646;
        public static final int adquest = 2131951647;
        public static final int adquest1 = 2131951648;
        public static final int adquest2 = 2131951649;
        public static final int adquest3 = 2131951650;
        public static final int adquestsession = 2131951651;
        public static final int adtodo = 2131951653;
        public static final int adyes = 2131951655;
        public static final int age = 2131951656;
        public static final int age_na = 2131951657;
        public static final int app_name = 2131951662;
        public static final int back = 2131951667;
        public static final int custom = 2131951705;
        public static final int default_web_client_id = 2131951708;
        public static final int download = 2131951715;
        public static final int downloaded = 2131951716;
        public static final int error_instal_mc = 2131951720;
        public static final int exit = 2131951721;
        public static final int exit_q = 2131951722;
        public static final int export_to = 2131951733;
        public static final int exported_to = 2131951734;
        public static final int favorite = 2131951741;
        public static final int firebase_database_url = 2131951743;
        public static final int folder = 2131951744;
        public static final int gcm_defaultSenderId = 2131951745;
        public static final int google_api_key = 2131951747;
        public static final int google_app_id = 2131951748;
        public static final int google_crash_reporting_api_key = 2131951749;
        public static final int google_storage_bucket = 2131951750;
        public static final int igree = 2131951756;
        public static final int install = 2131951757;
        public static final int installed = 2131951758;
        public static final int jump_to_skin = 2131951764;
        public static final int loading_text = 2131951787;
        public static final int main_list_element = 2131951807;
        public static final int mine_origin = 2131951830;
        public static final int mine_trial = 2131951831;
        public static final int networkstatus = 2131951935;
        public static final int newskins = 2131951936;
        public static final int no = 2131951937;
        public static final int no_show = 2131951938;
        public static final int noskinopen = 2131951940;
        public static final int noskins = 2131951941;
        public static final int nourl = 2131951944;
        public static final int open_favorite = 2131951946;
        public static final int origin = 2131951947;
        public static final int pp_options = 2131951953;
        public static final int pp_text = 2131951954;
        public static final int ppageenotif = 2131951955;
        public static final int ppnext = 2131951956;
        public static final int project_id = 2131951958;
        public static final int random_list_element = 2131951960;
        public static final int rate_us = 2131951961;
        public static final int rotation = 2131951962;
        public static final int rskins = 2131951963;
        public static final int run = 2131951964;
        public static final int search = 2131951968;
        public static final int select_age = 2131951973;
        public static final int select_folder = 2131951974;
        public static final int setagetext = 2131951975;
        public static final int settings = 2131951976;
        public static final int size = 2131951979;
        public static final int skin = 2131951980;
        public static final int skins = 2131951981;
        public static final int text_show = 2131951986;
        public static final int title_activity_favorite = 2131951987;
        public static final int top = 2131951988;
        public static final int top100desc = 2131951989;
        public static final int top24 = 2131951990;
        public static final int top25 = 2131951991;
        public static final int top26 = 2131951992;
        public static final int top500desc = 2131951993;
        public static final int topAll = 2131951994;
        public static final int topsettings = 2131951995;
        public static final int trial = 2131951996;
        public static final int yes = 2131952004;
        public static final int yes_show = 2131952005;
        public static final int you_must = 2131952006;

        private string() {}
    }

    public static final class style {
        public static final int AlertDialogCustom = 2132017154;
        public static final int AppTheme = 2132017164;
        public static final int AppTheme_AppBarOverlay = 2132017165;
        public static final int AppTheme_NoActionBar = 2132017166;
        public static final int AppTheme_PopupOverlay = 2132017167;
        public static final int AppTheme_WhiteAccent = 2132017168;
        public static final int CustomDialog2 = 2132017453;
        public static final int MyAnimation_Top = 2132017510;
        public static final int MyCheckBox = 2132017511;
        public static final int MyDatePicker = 2132017512;
        public static final int PagerTabStripText = 2132017513;
        public static final int ParentButton = 2132017514;
        public static final int PopupMenu = 2132017529;
        public static final int ShapeAppearanceOverlay_App_CornerSize50Percent = 2132017650;
        public static final int Toolbar = 2132018051;

        private style() {}
    }

    public static final class xml {
        public static final int provider_paths = 2132148230;

        private xml() {}
    }
}
