/*
 * Holds app-wide constant values, all read statically with no instances made: preference key
 * names, a database version number, fixed web addresses, the cache folder path and a notification
 * id.
 */
package ru.syvitro.foxy.util;

import android.os.Environment;

public class Constants {

    // DB
    public static final int DB_VERSION = 4;

    // Shared Preferences
    public static final String SHARED_PREFS_VK_TOKEN_KEY = "vkToken";
    /**
     * These strings are only key names. Renaming one makes values already saved under the old name
     * unreachable through the new one.
     */
    public static final String SHARED_PREFS_USER_ID = "loginedUserID";
    public static final String SHARED_PREFS_USER_NAME = "loginedUserName";
    public static final String SHARED_PREFS_USER_PHOTO_URL = "loginedUserPhotoURL";
    public static final String SHARED_PREFS_HAS_MORE = "hasMore";
    public static final String SHARED_PREFS_IS_FIRST_TIME = "isFirstTime";
    public static final String SHARED_PREFS_IS_CACHING_SUPPORTED_KEY = "isCachingSupported";
    public static final String SHARED_PREFS_IS_CACHING_ALLOWED = "isCachingAllowed";
    public static final String SHARED_PREFS_IS_CACHING_ENABLED = "isCachingEnabled";
    public static final String FIRST_REMOVE_FROM_CACHE = "first_remove_from_cache";

    // Misc
    public static final String VK_URL = "https://vk.com";
    public static final String EMPTY_AVATAR_URL = "https://vk.com/images/camera_100.png";
    /**
     * Resolved once, from the external storage directory, when the class is initialized, so it
     * does not follow a later storage change. The trailing slash lets callers append a file name
     * directly, as the caching task does with an audio id.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/.FoxyMusic/";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=ru.syvitro.foxy";
    public static final String DECODE_FUNCTION_URL = "https://functions.example/decode";

    public static final String SERVER_URL_KEY = "server_url";
    public static final String SERVER_URL = "http://192.168.2.82:8888";
    public static final String VK_APP_ID_KEY = "vk_app_id";
    public static final String VERSION_CODE_KEY = "current_version_v3";
    public static final String SHARE_LINK_KEY = "share_link";

    // Notification
    public static final int NOTIFICATION_ID = 1337;
}
