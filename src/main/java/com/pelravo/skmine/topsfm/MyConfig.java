/*
 * Holds the shared compile-time constants: server database and API names, the server base URL, the
 * skin image URL prefix, ad unit IDs and many string keys read elsewhere. None of it holds state
 * or logic, so any change here reaches every class that reads the constant. MAX_SKINS_IN_PACK is
 * the only computed value.
 */
package com.pelravo.skmine.topsfm;

public class MyConfig {

    /**
     * Request names sent to the server API.
     */
    public static final String GET_TOPS_SKINS = "gettoplikes";
    public static final String GET_ALL_DATA_FROM_SKIN ="get";
    public static final String LIMIT_TOP100 = "100";
    public static final String LIMIT_TOP500 = "500";
    /**
     * Four server database names; which one is queried is decided by the classes that read them.
     */
    public static final String SERVER_DATABASE = "Boyskins";
    public static final String SERVER_DATABASE2 = "Boysskins2024";
    public static final String SERVER_DATABASE3 = "Boysskins2025";
    public static final String UPDATESIZE = "update_size";
    public static final String SERVER_DATABASE4 = "Boysskins2026";
    public static final String RATE_CHECK = "rate_check";
    public static final String FIRST_LAUNCH = "first_launch1122";
    public static final String OPEN_MAIN = "open_age";
    /**
     * Base server address, ending in a slash.
     */
    public static final String ServerIp = "https://www.skins-host.example/";
    /**
     * Ad unit identifiers, one constant per banner, interstitial, rewarded and app-open slot.
     */
    public static final String BANNER_ID = "YOUR_BANNER_ID_1";
    public static final String BANNER_ID2 = "YOUR_BANNER_ID_2";
    public static final String BANNER_ID3 = "YOUR_BANNER_ID_3";
    public static final String BANNER_ID4 = "YOUR_BANNER_ID_4";
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID_1";
    public static final String INTERSTITIAL_ID2 = "YOUR_INTERSTITIAL_ID_2";
    public static final String INTERSTITIAL_ID3 = "YOUR_INTERSTITIAL_ID_3";
    public static final String INTERSTITIAL_ID4 = "YOUR_INTERSTITIAL_ID_4";
    public static final String REWARD_ID = "YOUR_REWARD_ID";
    public static final String APPOPENAD_ID = "YOUR_APPOPENAD_ID";
    public static final String TOP_LIMIT_STATUS = "topStatus";

    public static final String PRIVATE_POLICY = "private_check1122";
    public static final String CONSENT = "consent1122";
    public static final String UPDATECHECK = "update_check";
    public static final String WALKING = "walking";
    public static final String SKIN_URL = "https://www.skins-host.example/skins/boys/b";

    /**
     * Parsed from LIMIT_TOP100, so "100" gives 100 and the pack size follows that limit if it
     * changes.
     */
    public static final int MAX_SKINS_IN_PACK = Integer.parseInt(LIMIT_TOP100);
    public static final String API_PATH = "/api/api.php";
    public static final String USER_AGE = "user_age1122";
    public static final String AD_COUNT = "adcountck";

    public static final String CHECK_3D ="check_3d";
    public static final String COUNT_FAVORITES ="count_favorites1122";
}
