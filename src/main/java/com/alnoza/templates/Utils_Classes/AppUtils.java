/*
 * Public static strings holding ad network identifiers. FULL_SCREEN_AD_ID is the one
 * TemplateMainActivity loads interstitials with. All but one are non-final and can be reassigned.
 */
package com.alnoza.templates.Utils_Classes;

public class AppUtils {

    public static  String APP_ID ="YOUR_ADMOB_APP_ID";
    public static  String AD_UNIT_ID="YOUR_ADMOB_AD_UNIT_ID";
    public static String FB_AD_ID = "YOUR_FB_AD_ID";
    public static final String ADMOB_AD_UNIT_ID_SHAREPAGE_MEDIATION="YOUR_ADMOB_SHAREPAGE_MEDIATION_AD_UNIT_ID";
    public static String NATIVE_AD_SHARE = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static String FULL_SCREEN_AD_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String FULL_SCREEN_AD_ID2 = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID_2";
}
