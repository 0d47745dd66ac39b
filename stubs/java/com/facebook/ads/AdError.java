/* Stand-in for the Facebook Audience Network SDK (not served here): no ad is ever loaded. */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
