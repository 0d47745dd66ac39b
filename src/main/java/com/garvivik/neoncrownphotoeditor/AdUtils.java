/*
 * Ad unit id strings kept as public constants, one per ad placement such as launch interstitial,
 * app open and several native slots, plus three fixed test ids. The class has no state or methods,
 * so changing a value only changes the text each constant names.
 */
package com.garvivik.neoncrownphotoeditor;

public class AdUtils {

    public static final String INTERSTITIAL_AD_AT_LAUNCH = "YOUR_INTERSTITIAL_AT_LAUNCH_AD_UNIT_ID";
    public static final String APPOPENAD = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String INTERSTITIAL_TEST_AD = "ca-app-pub-3940256099942544/1033173712";
    public static final String NATIVE_AD_HOME = "YOUR_NATIVE_HOME_AD_UNIT_ID";
    public static final String NATIVE_ON_EXIT_DIALOG = "YOUR_NATIVE_EXIT_DIALOG_AD_UNIT_ID";
    public static final String NATIVE_AD_LANGUAGE = "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID";
    public static final String NATIVE_SHARE = "YOUR_NATIVE_SHARE_AD_UNIT_ID";
    public static final String OPEN_AD_TEST_ID = "ca-app-pub-3940256099942544/3419835294";
    public static final String NATIVE_AD_TEST_ID = "ca-app-pub-3940256099942544/2247696110";

}
