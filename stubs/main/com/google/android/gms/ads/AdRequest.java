/*
 * Stand-in for the Play services ads AdRequest (not served by Maven Central): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that the stand-in's ads report: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
