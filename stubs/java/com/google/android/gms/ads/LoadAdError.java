/* Stand-in for the mobile ads SDK (not served here): no ad network is reached, every load answers no fill. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
