/*
 * Shared static settings for the editor: storage paths built from the external storage root, an
 * asset font path, paired arrays of drawable ids for each neon sticker category, ad unit ids,
 * preference key strings, and two ad-loading flags. Every category has a small-thumbnail array and
 * a large-image array of equal length, so a position picked in one can be used to read the other.
 * Most fields are not final, so any code can reassign them and every reader sees the change.
 */
package com.garvivik.neoncrownphotoeditor;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static members, so nothing here needs an instance.
 */
public class ApputilsPiceditor {
    /**
     * Evaluated once, when the class is first loaded, from
     * Environment.getExternalStorageDirectory(), so later changes to storage are not picked up.
     * The File becomes its path string through concatenation, and the result ends with a slash,
     * unlike TEMP_FOLDER_NAME.
     */
    public static String FOLDER_NAME = android.os.Environment.getExternalStorageDirectory() + "/Neon Photoeditor/";
    /**
     * Built with File.separator and no trailing separator, so a separator must be added before
     * appending a file name. It sits inside the same "Neon Photoeditor" folder as FOLDER_NAME.
     */
    public static String TEMP_FOLDER_NAME = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Neon Photoeditor" + File.separator + "Temp";
    /**
     * Nested one level under FOLDER_NAME and ends with a slash, so a file name can be appended
     * directly, e.g. PICTURES_FOLDER + "a.jpg".
     */
    public static String PICTURES_FOLDER = android.os.Environment.getExternalStorageDirectory() + "/Neon Photoeditor/" + "Neon Photoeditor Pictures/";

    /**
     * Relative path inside the app's assets, with no leading slash. It can be reassigned because
     * it is not final.
     */
    public static String FONT_STYLE = "fonts/ww.otf";


    /**
     * Sixteen thumbnails matching the sixteen entries of neon_love. Pairing is by position, not by
     * the number in the resource name, so position 8 holds loveneon110small beside love10big.
     */
    public static int[] neon_lovethumb = {R.drawable.loveneon1small, R.drawable.loveneon3small, R.drawable.loveneon4small, R.drawable.loveneon5small, R.drawable.loveneon6small,
            R.drawable.loveneon7small, R.drawable.loveneon8small, R.drawable.loveneon9small, R.drawable.loveneon110small, R.drawable.loveneon11small, R.drawable.loveneon12small,
            R.drawable.loveneon13small, R.drawable.loveneon14small, R.drawable.loveneon15small, R.drawable.loveneon16small, R.drawable.loveneon17small};

    /**
     * Large love images. An entry added here needs its thumbnail at the same position in
     * neon_lovethumb, or an index taken from the thumbnail list would point at the wrong image or
     * past the end.
     */
    public static int[] neon_love = {R.drawable.love1big, R.drawable.love3big, R.drawable.love4big, R.drawable.love5big, R.drawable.love6big, R.drawable.love7big, R.drawable.love8big,
            R.drawable.love9big, R.drawable.love10big, R.drawable.love11big, R.drawable.love12big,
            R.drawable.love13big, R.drawable.love14big, R.drawable.love15big, R.drawable.love16big, R.drawable.love17big};

    /**
     * Fourteen rim thumbnails, one for each entry of neon_rim at the same position.
     */
    public static int[] neon_rimthumb = {R.drawable.rimthumb1small, R.drawable.rimthumb2small, R.drawable.rimthumb3small, R.drawable.rimthumb4small, R.drawable.rimthumb5small,
            R.drawable.rimthumb6small, R.drawable.rimthumb7small, R.drawable.rimthumb8small, R.drawable.rimthumb9small, R.drawable.rimthumb10small,
            R.drawable.rimthumb11small, R.drawable.rimthumb12small, R.drawable.rimthumb13small, R.drawable.rimthumb14small};

    /**
     * Large rim images. Keep the count at fourteen, in step with neon_rimthumb.
     */
    public static int[] neon_rim = {R.drawable.rimneon1big, R.drawable.rimneon2big, R.drawable.rimneon3big, R.drawable.rimneon4big, R.drawable.rimneon5big,
            R.drawable.rimneon6big, R.drawable.rimneon7big, R.drawable.rimneon8big, R.drawable.rimneon9big, R.drawable.rimneon10big,
            R.drawable.rimneon11big, R.drawable.rimneon12big, R.drawable.rimneon13big, R.drawable.rimneon14big};


    /**
     * Ten large horn images. Here the large array comes before its thumbnail array,
     * neon_hornthumb, which has the same ten positions.
     */
    public static int[] neon_horn = {
            R.drawable.horn1big, R.drawable.horn2big,
            R.drawable.horn3big, R.drawable.horn4big,
            R.drawable.horn5big, R.drawable.horn6big,
            R.drawable.horn7big, R.drawable.horn8big,
            R.drawable.horn9big, R.drawable.horn10big};

    /**
     * Thumbnails for neon_horn, with position i showing large image i.
     */
    public static int[] neon_hornthumb = {
            R.drawable.hornthumb1small, R.drawable.hornthumb2small,
            R.drawable.hornthumb3small, R.drawable.hornthumb4small,
            R.drawable.hornthumb5small, R.drawable.hornthumb6small,
            R.drawable.hornthumb7small, R.drawable.hornthumb8small,
            R.drawable.hornthumb9small, R.drawable.hornthumb10small};

    /**
     * Ten large rainbow images whose thumbnails are in neon_rainbowthumb. References must use the
     * field name neon_raibow exactly as written.
     */
    public static int[] neon_raibow = {
            R.drawable.rainbow1big, R.drawable.rainbow2big,
            R.drawable.rainbow3big, R.drawable.rainbow4big,
            R.drawable.rainbow5big, R.drawable.rainbow6big,
            R.drawable.rainbow7big, R.drawable.rainbow8big,
            R.drawable.rainbow9big, R.drawable.rainbow10big};

    /**
     * Ten thumbnails aligned by position with neon_raibow.
     */
    public static int[] neon_rainbowthumb = {
            R.drawable.rainbowthumb1small, R.drawable.rainbowthumb2small,
            R.drawable.rainbowthumb3small, R.drawable.rainbowthumb4small,
            R.drawable.rainbowthumb5small, R.drawable.rainbowthumb6small,
            R.drawable.rainbowthumb7small, R.drawable.rainbowthumb8small,
            R.drawable.rainbowthumb9small, R.drawable.rainbowthumb10small};


    /**
     * Ten large animal images, with thumbnails in neon_animalthumb in the same order.
     */
    public static int[] neon_animal = {
            R.drawable.neonanimal1big, R.drawable.neonanimal2big,
            R.drawable.neonanimal3big, R.drawable.neonanimal4big,
            R.drawable.neonanimal5big, R.drawable.neonanimal6big,
            R.drawable.neonanimal7big, R.drawable.neonanimal8big,
            R.drawable.neonanimal9big, R.drawable.neonanimal10big};

    public static int[] neon_animalthumb = {
            R.drawable.thumbanimal1small, R.drawable.thumbanimal2small,
            R.drawable.thumbanimal3small, R.drawable.thumbanimal4small,
            R.drawable.thumbanimal5small, R.drawable.thumbanimal6small,
            R.drawable.thumbanimal7small, R.drawable.thumbanimal8small,
            R.drawable.thumbanimal9small, R.drawable.thumbanimal10small};

    /**
     * Ten face thumbnails for neon_face. The last is named thumb110 yet sits at position 9, beside
     * faceneon10big.
     */
    public static int[] neon_facethumb = {
            R.drawable.neonface_thumb1small, R.drawable.neonface_thumb2small,
            R.drawable.neonface_thumb3small, R.drawable.neonface_thumb4small,
            R.drawable.neonface_thumb5small, R.drawable.neonface_thumb6small,
            R.drawable.neonface_thumb7small, R.drawable.neonface_thumb8small,
            R.drawable.neonface_thumb9small, R.drawable.neonface_thumb110small};

    public static int[] neon_face = {
            R.drawable.faceneon1big, R.drawable.faceneon2big,
            R.drawable.faceneon3big, R.drawable.faceneon4big,
            R.drawable.faceneon5big, R.drawable.faceneon6big,
            R.drawable.faceneon7big, R.drawable.faceneon8big,
            R.drawable.faceneon9big, R.drawable.faceneon10big};


    /**
     * Ten necklace thumbnails aligned by position with neon_necklace.
     */
    public static int[] neon_neckthumb = {
            R.drawable.neonneck_thumb1small, R.drawable.neonneck_thumb2small,
            R.drawable.neonneck_thumb3small, R.drawable.neonneck_thumb4small,
            R.drawable.neonneck_thumb5small, R.drawable.neonneck_thumb6small,
            R.drawable.neonneck_thumb7small, R.drawable.neonneck_thumb8small,
            R.drawable.neonneck_thumb9small, R.drawable.neonneck_thumb10small};

    /**
     * The last large image is named neonneck110big and sits at position 9, across from
     * neonneck_thumb10small.
     */
    public static int[] neon_necklace = {
            R.drawable.neonneck1big, R.drawable.neonneck2big,
            R.drawable.neonneck3big, R.drawable.neonneck4big,
            R.drawable.neonneck5big, R.drawable.neonneck6big,
            R.drawable.neonneck7big, R.drawable.neonneck8big,
            R.drawable.neonneck9big, R.drawable.neonneck110big};


    /**
     * Nine crown images, one fewer than most categories, so a loop over a fixed count of ten would
     * run past this array. Thumbnails are in neon_crownthumb.
     */
    public static int[] neon_crown = {
            R.drawable.ncrown1big, R.drawable.ncrown2big,
            R.drawable.ncrown3big, R.drawable.ncrown4big,
            R.drawable.ncrown5big, R.drawable.ncrown6big,
            R.drawable.ncrown7big, R.drawable.ncrown8big,
            R.drawable.ncrown9big};

    public static int[] neon_crownthumb = {
            R.drawable.nc_thumb1small, R.drawable.nc_thumb2small,
            R.drawable.nc_thumb3small, R.drawable.nc_thumb4small,
            R.drawable.nc_thumb5small, R.drawable.nc_thumb6small,
            R.drawable.nc_thumb7small, R.drawable.nc_thumb8small,
            R.drawable.nc_thumb9small};


    /**
     * Ten glasses thumbnails for neon_google, position for position.
     */
    public static int[] neon_googlethumb = {
            R.drawable.glaases_neon_thumb1small, R.drawable.glaases_neon_thumb2small,
            R.drawable.glaases_neon_thumb3small, R.drawable.glaases_neon_thumb4small,
            R.drawable.glaases_neon_thumb5small, R.drawable.glaases_neon_thumb6small,
            R.drawable.glaases_neon_thumb7small, R.drawable.glaases_neon_thumb8small,
            R.drawable.glaases_neon_thumb9small, R.drawable.glaases_neon_thumb110small};

    public static int[] neon_google = {
            R.drawable.neonglasses1big, R.drawable.neonglasses2big,
            R.drawable.neonglasses3big, R.drawable.neonglasses4big,
            R.drawable.neonglasses5big, R.drawable.neonglasses6big,
            R.drawable.neonglasses7big, R.drawable.neonglasses8big,
            R.drawable.neonglasses9big, R.drawable.neonglasses10big};

    /**
     * Eleven earring thumbnails. Positions 9 and 10 are named 110 and 111 and pair with
     * earingneon110big and earingneon11big in neon_earring.
     */
    public static int[] neon_earingthumb = {
            R.drawable.neonearing_thumb1small, R.drawable.neonearing_thumb2small,
            R.drawable.neonearing_thumb3small, R.drawable.neonearing_thumb4small,
            R.drawable.neonearing_thumb5small, R.drawable.neonearing_thumb6small,
            R.drawable.neonearing_thumb7small, R.drawable.neonearing_thumb8small,
            R.drawable.neonearing_thumb9small, R.drawable.neonearing_thumb110small,
            R.drawable.neonearing_thumb111small};

    public static int[] neon_earring = {
            R.drawable.earingneon1big, R.drawable.earingneon2big,
            R.drawable.earingneon3big, R.drawable.earingneon4big,
            R.drawable.earingneon5big, R.drawable.earingneon6big,
            R.drawable.earingneon7big, R.drawable.earingneon8big,
            R.drawable.earingneon9big, R.drawable.earingneon110big,
            R.drawable.earingneon11big};

    /**
     * Thirteen spiral thumbnails matching the thirteen images of neon_sprial.
     */
    public static int[] neon_sprialthum = {
            R.drawable.neon_sprialthumb1small, R.drawable.neon_sprialthumb2small,
            R.drawable.neon_sprialthumb3small, R.drawable.neon_sprialthumb4small,
            R.drawable.neon_sprialthumb5small, R.drawable.neon_sprialthumb6small,
            R.drawable.neon_sprialthumb7small, R.drawable.neon_sprialthumb8small,
            R.drawable.neon_sprialthumb9small, R.drawable.neon_sprialthumb10small,
            R.drawable.neon_sprialthumb11small, R.drawable.neon_sprialthumb12small,
            R.drawable.neon_sprialthumb13small};

    public static int[] neon_sprial = {
            R.drawable.neon_sprial1big, R.drawable.neon_sprial2big,
            R.drawable.neon_sprial3big, R.drawable.neon_sprial4big,
            R.drawable.neon_sprial5big, R.drawable.neon_sprial6big,
            R.drawable.neon_sprial7big, R.drawable.neon_sprial8big,
            R.drawable.neon_sprial9big, R.drawable.neon_sprial10big,
            R.drawable.neon_sprial11big, R.drawable.neon_sprial12big,
            R.drawable.neon_sprial13big};

    /**
     * Twenty-five typography thumbnails. The numbers in the names skip 5, 22 and 23, so position 4
     * holds number 6 and the last position, 24, holds number 28.
     */
    public static int[] neon_typographythum = {
            R.drawable.neon_typographythum1small, R.drawable.neon_typographythum2small,
            R.drawable.neon_typographythum3small, R.drawable.neon_typographythum4small,
            R.drawable.neon_typographythum6small, R.drawable.neon_typographythum7small,
            R.drawable.neon_typographythum8small, R.drawable.neon_typographythum9small,
            R.drawable.neon_typographythum10small, R.drawable.neon_typographythum11small,
            R.drawable.neon_typographythum12small, R.drawable.neon_typographythum13small,
            R.drawable.neon_typographythum14small, R.drawable.neon_typographythum15small,
            R.drawable.neon_typographythum16small, R.drawable.neon_typographythum17small,
            R.drawable.neon_typographythum18small, R.drawable.neon_typographythum19small,
            R.drawable.neon_typographythum20small, R.drawable.neon_typographythum21small,
            R.drawable.neon_typographythum24small, R.drawable.neon_typographythum25small,
            R.drawable.neon_typographythum26small, R.drawable.neon_typographythum27small,
            R.drawable.neon_typographythum28small};

    /**
     * Twenty-five large typography images with the same gaps as neon_typographythum, which keeps
     * the two lists aligned by position.
     */
    public static int[] neon_typography = {
            R.drawable.neon_typography1big, R.drawable.neon_typography2big,
            R.drawable.neon_typography3big, R.drawable.neon_typography4big,
            R.drawable.neon_typography6big, R.drawable.neon_typography7big,
            R.drawable.neon_typography8big, R.drawable.neon_typography9big,
            R.drawable.neon_typography10big, R.drawable.neon_typography11big,
            R.drawable.neon_typography12big, R.drawable.neon_typography13big,
            R.drawable.neon_typography14big, R.drawable.neon_typography15big,
            R.drawable.neon_typography16big, R.drawable.neon_typography17big,
            R.drawable.neon_typography18big, R.drawable.neon_typography19big,
            R.drawable.neon_typography20big, R.drawable.neon_typography21big,
            R.drawable.neon_typography24big, R.drawable.neon_typography25big,
            R.drawable.neon_typography26big, R.drawable.neon_typography27big,
            R.drawable.neon_typography28big};

    /**
     * A static final String is inlined into the code that reads it at compile time, so changing
     * this value needs that code rebuilt.
     */
    public static final String INTERSTITIAL_AD = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Final like INTERSTITIAL_AD, while the share id below is not final and can be reassigned at
     * run time.
     */
    public static final String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_DIALOG_AD_UNIT_ID";

    public static String ADMOB_AD_UNIT_ID_SHARE = "YOUR_SHARE_AD_UNIT_ID";

    /**
     * Preference key strings, each equal to its field name in lower case. They are plain mutable
     * statics, so reassigning one changes the key for every reader.
     */
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";

    //for tracking and disabling adloading
    public static boolean isAdLoadDisable = false, isInterstitialShowing = false;

    /**
     * Separate from INTERSTITIAL_AD despite the similar name; each constant holds its own text.
     */
    public static final String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_ID";

    public static final String LOADING_TIME_FULLSCREEN_AD_ID ="YOUR_LOADING_FULLSCREEN_AD_UNIT_ID";

    /**
     * Same name and value as AdUtils.APPOPENAD but not final here, so the two differ once this one
     * is reassigned. Which one is read depends on the class name used.
     */
    public static String APPOPENAD = "YOUR_APP_OPEN_AD_UNIT_ID";


 }
