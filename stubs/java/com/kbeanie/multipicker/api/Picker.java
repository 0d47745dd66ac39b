/* Working replacement for the image picker com.kbeanie.multipicker (not served here): the called members only. */
package com.kbeanie.multipicker.api;

/** Request codes the pickers start their activities with. */
public class Picker {
    public static final int PICK_IMAGE_DEVICE = 3111;
}
