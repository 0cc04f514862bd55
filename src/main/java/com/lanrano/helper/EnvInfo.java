package com.lanrano.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class EnvInfo {

    /** True when the package is installed. */
    public static boolean isPackageAvailable(Context ctx, String pack) {
        try {
            ctx.getPackageManager().getPackageInfo(pack, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity, if it has one. resetTask brings its task to the front as
     * the launcher does; clearTask starts the task afresh.
     */
    public static void openApplication(Context ctx, String pack, boolean resetTask, boolean clearTask) {
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(pack);
        if (i != null) {
            if (resetTask) {
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            if (clearTask) {
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            ctx.startActivity(i);
        }
    }
}
