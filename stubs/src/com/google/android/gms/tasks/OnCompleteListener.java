/* Stand-in for the Tasks API of Google Play services, which can't be had here (see Task). */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
