// Stand-in for the Google Mobile Ads SDK (not served here): every ad load fails as "no fill".
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
