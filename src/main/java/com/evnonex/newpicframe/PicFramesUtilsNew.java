package com.evnonex.newpicframe;

import android.os.Environment;

import java.io.File;

/**
 * Where finished frames are saved: Pictures/APP_NAME through the media store, or FOLDER_PATH
 * (which ends with a separator) before Android Q.
 */
public class PicFramesUtilsNew {
    public static final String APP_NAME = "NeonCrownPhotoEditor";
    public static final String FOLDER_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + APP_NAME + File.separator;
}
