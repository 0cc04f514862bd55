/* Stand-in for the Chartboost SDK, which can't be had here: why an ad could not be had. */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        /** No session: the SDK was not started with an app id and signature. */
        SESSION_NOT_STARTED,
        /** No ad for the location. */
        NO_AD_FOUND
    }
}
