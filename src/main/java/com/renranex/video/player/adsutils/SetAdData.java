/*
 * Holds the string keys that name each ad placement, grouped by format: interstitial, banner,
 * app-open and native. Screens pass one of these keys to AdsManager, as ThemeChooserActivity does
 * with its banner and interstitial keys. The fields are static but not final, so any code can
 * reassign a key at runtime and later readers see the new value.
 */
package com.renranex.video.player.adsutils;

public class SetAdData {
    // Interstitial Ads
    public static String SHOW_INTER_MAIN_ACTIVITY = "Interstitial_Main_Activity";
    public static String SHOW_INTER_LANGUAGE_ACTIVITY = "Interstitial_Language_Activity";
    public static String SHOW_INTER_VIDEOPLAYERACTIVITY_ONBACKPRESS = "Interstitial_VideoPlayerActivity_OnBackpress";
    public static String SHOW_INTER_MOVIE_CLICK = "Interstitial_Movie_Click";
    public static String SHOW_INTER_THEME_PREVIEW_ACTIVITY_USE_NOW_CLICK = "Interstitial_Theme_Preview_Activity_Use_Now_Click";
    /**
     * Shown by ThemeChooserActivity.onThemeClick for every theme key except "custom".
     */
    public static String SHOW_INTER_THEME_CHOOSER_ACTIVITY_CLICK = "Interstitial_Theme_Chooser_Activity_Click";
    public static String SHOW_INTER_ONLINEPLAYERACTIVITY_ONBACKPRESS = "Interstitial_OnlinePlayerActivity_OnBackpress";
    public static String SHOW_INTER_LIVETVACTIVITY_ONBACKPRESS="Interstitial_LiveTvActivity_OnBackpress";
    /**
     * Despite the ONLINEPLAYER name, its value names BrowserPlayerActivity, which sets it apart
     * from SHOW_INTER_ONLINEPLAYERACTIVITY_ONBACKPRESS above.
     */
    public static String SHOW_INTER_ONLINEPLAYER_ACTIVITY_ON_BACKPRESS="Interstitial_BrowserPlayerActivity_OnBackpress";

    // Banner Ads
    public static String SHOW_BANNER_MAIN_ACTIVITY= "Banner_Main_Activity";
    public static String SHOW_BANNER_PLAYER_ACTIVITY= "Banner_Player_Activity";
    public static String SHOW_BANNER_AUDIO_PLAYER_ACTIVITY= "Banner_Audio_Player_Activity";
    /**
     * Loaded with the fixed BANNER size in ThemeChooserActivity.onCreate.
     */
    public static String SHOW_BANNER_THEME_CHOOSER_ACTIVITY= "Banner_Theme_Chooser_Activity";

    // APP Open
    public static String SHOW_APP_OPEN_SPLASH= "App_Open_Splash";
    public static String SHOW_APP_OPEN= "App_Open";

    // Native Ads
    public static String SHOW_NATIVE_LANGUAGE_ACTIVITY_BOTTOM = "Native_Language_Activity_Bottom";
    public static String SHOW_NATIVE_WELCOME_ACTIVITY_BOTTOM = "Native_Welcome_Activity_Bottom";
    public static String SHOW_NATIVE_HISTORY_ACTIVITY_VIDEOS = "Native_History_Activity_Videos";
    /**
     * Its value ends in "Folder_To_Video" and lacks the Activity part that the constant name has.
     */
    public static String SHOW_NATIVE_FOLDER_TO_VIDEOS_ACTIVITY = "Native_Folder_To_Video";
    public static String SHOW_NATIVE_PLAYER_ACTIVITY_PLAY_PAUSE = "Native_Player_Activity_Play_Pause";
    public static String SHOW_NATIVE_PLAYER_ACTIVITY_IN_STREAMING="Native_Player_Activity_In_Streaming";
    public static String SHOW_NATIVE_SEARCH_ACTIVITY_VIDEOS = "Native_Search_Activity_Videos";
    public static String SHOW_NATIVE_VIDEO_FRAGMENT_VIDEOS = "Native_Video_Fragment_Videos";
    public static String SHOW_NATIVE_FOLDER_FRAGMENT_FOLDERS = "Native_Folder_Fragment_Folders";
    public static String SHOW_NATIVE_HIDE_ACTIVITY_VIDEOS = "Native_Hide_Activity_Videos";
    public static String SHOW_NATIVE_FAVOURITE_ACTIVITY_VIDEOS = "Native_Favourite_Activity_Videos";
    public static String SHOW_NATIVE_SETTING_FRAGMENT_BOTTOM = "Native_Setting_Fragment_Bottom";
    public static String SHOW_NATIVE_ONLINE_PLAYER_ACTIVITY= "Native_Online_Player_Activity";
    public static String SHOW_NATIVE_ONLINE_PLAYER_ACTIVITY_PLAY_PAUSE= "Native_Online_Player_Activity_Play_Pause";
    public static String SHOW_NATIVE_BROWSER_PLAYER_ACTIVITY_PLAY_PAUSE= "Native_Browser_Player_Activity_Play_Pause";

}
