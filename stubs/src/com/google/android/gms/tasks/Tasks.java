/*
 * Stand-in for the Tasks API of Google Play services, which can't be had here (see Task): call()
 * runs its work later on the main looper and ends the task with what the work returns or throws.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> call(final Callable<TResult> callable) {
        final Task<TResult> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            TResult result;
            try {
                result = callable.call();
            } catch (Exception e) {
                task.finish(null, e);
                return;
            }
            task.finish(result, null);
        });
        return task;
    }
}
