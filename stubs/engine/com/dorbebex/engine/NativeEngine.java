/*
 * Stand-in for the game's native engine, whose library cannot run here. It starts
 * GameNativeActivity under Robolectric (Android's host here), sends the commands of a script
 * through ANative as the native side would, and prints every response that the Java side gives
 * back. Run it with the README's start command.
 */
package com.dorbebex.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.dorbebex.anative.ANative;
import com.dorbebex.gamenative.GameNativeActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class NativeEngine implements ANative.NativeSide {
    /** Every response, as "R comp code clientReqId argI1 argI2 [json]". */
    public final List<String> responses = new ArrayList<>();
    public ANative bridge;
    public ActivityController<GameNativeActivity> controller;
    /** The device's Play Store billing service (a stand-in); the script's products line fills it. */
    public InAppBillingService billing;
    private ShadowActivity.IntentSenderRequest purchase;
    private boolean print;

    @Override
    public void onInit(ANative bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResponse(int compId, int code, int clientReqId, int argI1, int argI2, String json) {
        String r = "R " + compId + " " + code + " " + clientReqId + " " + argI1 + " " + argI2 + (json == null ? "" : " " + json);
        responses.add(r);
        if (print) {
            System.out.println(r);
        }
    }

    /** Starts GameNativeActivity with this engine as its native side, as the device would. */
    public GameNativeActivity start() {
        ANative.setNativeSide(this);
        billing = new InAppBillingService(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(InAppBillingService.BIND).setPackage(InAppBillingService.PACKAGE),
                new ComponentName(InAppBillingService.PACKAGE, InAppBillingService.class.getName()), billing);
        controller = Robolectric.buildActivity(GameNativeActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs one script line: "comp command clientReqId argI1 argI2 [json]", or pause, resume,
     * destroy or back, "products <json array>" (the billing service's products), or "applink <url>"
     * (the game opened again by an app link to url). A blank line or one that starts with # does
     * nothing. A purchase screen that the line opens ends unpaid; another screen is printed as
     * "S action data".
     */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (print) {
            System.out.println("> " + line);
        }
        String[] w = line.split("\\s+", 6);
        switch (w[0]) {
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "destroy":
                controller.pause().stop().destroy();
                break;
            case "back":
                controller.get().onBackPressed();
                break;
            case "products":
                billing.setProducts(line.substring(8).trim());
                break;
            case "applink":
                Bundle al = new Bundle();
                al.putString("target_url", w[1]);
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).putExtra("al_applink_data", al));
                break;
            default:
                bridge.command(Integer.parseInt(w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2]),
                        Integer.parseInt(w[3]), Integer.parseInt(w[4]), w.length > 5 ? w[5] : null);
        }
        settle();
        ShadowActivity.IntentSenderRequest r = shadowOf(controller.get()).getLastIntentSenderRequest();
        if (r != null && r != purchase) {
            purchase = r;
            shadowOf(controller.get()).callOnActivityResult(r.requestCode, Activity.RESULT_CANCELED, billing.purchaseResult());
            settle();
        }
        for (Intent s; print && (s = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            System.out.println("S " + s.getAction() + (s.getData() == null ? "" : " " + s.getData()));
        }
    }

    /** Lets the main looper, its delayed messages and background threads finish. */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, rounds = 0; quiet < 10 && rounds < 1000; rounds++) {
            if (main.isIdle() && main.getNextScheduledTaskTime().equals(Duration.ZERO)) {
                quiet++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                quiet = 0;
                main.runToEndOfTasks();
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Script {
        @Test
        public void run() throws Exception {
            NativeEngine engine = new NativeEngine();
            engine.print = true;
            engine.start();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("engine.script")))) {
                engine.run(line);
            }
        }
    }

    public static void main(String[] args) {
        System.setProperty("engine.script", args[0]);
        Result result = new JUnitCore().run(Script.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
