// Stand-in for the Google Mobile Ads SDK: a banner's size.
package com.google.android.gms.ads;

public class AdSize {
    /** Full screen width, height by screen size. */
    public static final AdSize SMART_BANNER = new AdSize();
}
