package com.billingclass.homeClick;

/** Told by {@link HomeWatcher} when the home key or the recent-apps key is pressed. */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
