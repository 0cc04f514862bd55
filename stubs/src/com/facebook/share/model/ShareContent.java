/* Stand-in for the Facebook SDK's ShareContent, which can't be had here: content a share dialog
 * shows. */
package com.facebook.share.model;

public abstract class ShareContent {
    /** Whether the content has what a share dialog needs to show it. */
    public abstract boolean isComplete();
}
