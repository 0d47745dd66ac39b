/* Stand-in for the Facebook Audience Network SDK (not served here): no ad is ever loaded. */
package com.facebook.ads;

public interface Ad {
}
