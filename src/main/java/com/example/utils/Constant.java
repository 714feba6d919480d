/*
 * Shared names and settings: preference key strings, theme and wallpaper endpoint URLs, and a few
 * mutable static values. Most members are final String keys; BASE_URL, LIST_THEME, CLEAN_SIZE and
 * the int fields are non-final statics.
 */
package com.example.utils;

public class Constant {

    /**
     * Not final, so code can reassign it at run time.
     */
    public static  String BASE_URL = "http://themes.example/applock_themes/index.php/api_theme/";

    public static final String CHANGEPASSWORD = "ChangePassword";
    public static final String ONLINE_WALLPAPER = "http://wallpapers.example/Applocker/index.php/api_applocker/list_bg_img";

    public static final String APP_INSTALL_ALERT = "app_install_alert";
    public static final String NEW_APP_REMINDER = "new_app_reminder";
    /**
     * ScreenOnOffReceiver reads this key as an integer, and a value of 0 lets its notification
     * show.
     */
    public static final String CLEANUP_REMINDER = "cleanup_reminder";
    public static final String THEME_TYPE = "theme_type";
    public static final String ICON = "icon";
    public static final String FEEL_DOT = "feel_dot";
    public static final String OPEN_DOT = "open_dot";
    public static final String IMAGE_NAME = "image_name";
    public static final String WAllPAPAER_NAME = "wallpapaer_name";
    public static final String FILE_NAME = "file_name";
    public static final String IMAGE_NAME_TEMP = "image_name_temp";
    public static final String FILE_NAME_TEMP = "file_name_temp";
    public static final String PARAM_VALID_PASSWORD = "valid_password";
    public static final String PARAM_VALID_EMAIL = "valid_email";
    /**
     * RebootReceiver reads this key through getFromUserDefaults1 and compares the result with 1.
     */
    public static final String PARAM_VALID_EDAPPLOCK = "valid_edapplock";
    public static final String PARAM_VALID_IVDONE = "param_valid_doneimage";
    public static final String PARAM_VALID_IVDONETHEME = "param_valid_doneimagetheme";
    public static final String PARAM_VALID_IVDONETHEME_TEMP = "param_valid_doneimagetheme_temp";
    public static final String PARAM_VALID_BACKGROUND = "valid_background";
    public static final String PARAM_VALID_THEME = "valid_teme";
    public static final String PARAM_VALID_SOUND = "param_valid_sound";
    /**
     * DIGIT_BG_0 to DIGIT_BG_5 and DIGIT_NAME_0 to DIGIT_NAME_5 give six numbered keys of each
     * kind.
     */
    public static final String DIGIT_BG = "digit_bg";
    public static final String DIGIT_BG_0 = "digit_bg_0";
    public static final String DIGIT_BG_1 = "digit_bg_1";
    public static final String DIGIT_BG_2 = "digit_bg_2";
    public static final String DIGIT_BG_3 = "digit_bg_3";
    public static final String DIGIT_BG_4 = "digit_bg_4";
    public static final String DIGIT_BG_5 = "digit_bg_5";
    public static final String DIGIT_NAME_0 = "digit_name_0";
    public static final String DIGIT_NAME_1 = "digit_name_1";
    public static final String DIGIT_NAME_2 = "digit_name_2";
    public static final String DIGIT_NAME_3 = "digit_name_3";
    public static final String DIGIT_NAME_4 = "digit_name_4";
    public static final String DIGIT_NAME_5 = "digit_name_5";
    /**
     * Each digit from 0 to 9 has a plain key and a "_press" key.
     */
    public static final String IMG_0 = "image_0";
    public static final String IMG_0_PRESS = "image_0_press";
    public static final String IMG_1 = "image_1";
    public static final String IMG_1_PRESS = "image_1_press";
    public static final String IMG_2 = "image_2";
    public static final String IMG_2_PRESS = "image_2_press";
    public static final String IMG_3 = "image_3";
    public static final String IMG_3_PRESS = "image_3_press";
    public static final String IMG_4 = "image_4";
    public static final String IMG_4_PRESS = "image_4_press";
    public static final String IMG_5 = "image_5";
    public static final String IMG_5_PRESS = "image_5_press";
    public static final String IMG_6 = "image_6";
    public static final String IMG_6_PRESS = "image_6_press";
    public static final String IMG_7 = "image_7";
    public static final String IMG_7_PRESS = "image_7_press";
    public static final String IMG_8 = "image_8";
    public static final String IMG_8_PRESS = "image_8_press";
    public static final String IMG_9 = "image_9";
    public static final String IMG_9_PRESS = "image_9_press";
    public static final String CLEAR = "clear";
    public static final String CLEAR_SELECTED = "clear_selected";
    public static final String PIN = "pin";
    public static final String PATTERN_ACTIVE = "pattern_active";
    public static final String PATTERN_NORMAL = "pattern_normal";
    public static final String PATTERN_ICON = "pattern_icon";
    public static final String PATTERN_SELECTED_ICON = "pattern_selected_icon";
    public static final String SELECTED_ICON = "selectedicon";
    public static final String SHARED_PREFS = "ApplockPreferences";
    public static final String FIELD_IS_FROM_LOGIN = "is_frm_login";
    public static final String LOGIN_TYPE = "login_type";
    public static final String IS_FROM_TAB = "isFromTab";

    public static final String IS_SERVICE_RUNNING = "is_service_running";
    public static final String IS_APPINSTALL_FIRST = "is_appinstall_first";
    /**
     * GetAppListService treats an empty stored value under this key as "not yet scanned" and
     * writes "1" once its scan finishes.
     */
    public static final String IS_All_APP_INSTALLED = "is_all_app_installed";
    public static final String IS_SERVICE_FIRSTTIME = "is_service_firsttime";
    public static final String App_Open_FirstTime = "app_open_firsttime";
    public static final String RATE_TIME = "rate_time";
    /**
     * Built from BASE_URL when the class initializes, so a later change to BASE_URL does not reach
     * this URL.
     */
    public static String LIST_THEME = Constant.BASE_URL + "list_themes";
    public static final String AddId = "addid";
    /**
     * These mutable statics live only as long as the process, and their values are lost when it
     * ends.
     */
    public static int ADDLOADEDCOUNTER = 0;
    public static int app_permission = 1;
    /**
     * Not final, unlike the string keys above.
     */
    public static String CLEAN_SIZE = "CLEAN_SIZE";
    public static int globalvar = 0;

}
