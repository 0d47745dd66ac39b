package com.evnonex.photoeditorformen.util;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/** Names, folders and ad units shared by the photo editor's screens. */
public class AppUtilsPhotoeditor {
    public static final String APP_NAME = "NeonCrownPhotoEditor";
    public static final String TEMP = "temp";
    public static final String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + APP_NAME + File.separator + TEMP;

    /** The tools the editor offers, in the order adjust, filters, text, stickers, crop, rotate, focus. */
    public static final String[] EDIT_OPTIONS = {"ADJUST", "FILTERS", "TEXT", "STICKERS", "CROP", "ROTATE", "FOCUS"};

    // File names of the intermediate results of each tool.
    public static final String ADJUST = "adjust";
    public static final String FILTERS = "filters";
    public static final String TEXT = "text";
    public static final String BLUR = "blur";
    public static final String CROP = "crop";
    public static final String ROTATE = "rotate";

    public static final String SHARE_SCREEN_ADMOB_AD = "ca-app-pub-0000000000000000/0000000000";
    public static final String STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String STICKER_MODULE_REWARDED_VIDEO_ID = "ca-app-pub-0000000000000000/0000000000";

    /** The MediaStore entries of the intermediate results, removed when the editor is left. */
    public static ArrayList<Uri> allTempPaths;
}
