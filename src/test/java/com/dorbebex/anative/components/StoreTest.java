/*
 * Drives the store component, number 2, through NativeEngine script lines against the in-memory
 * billing service that the engine binds. It checks the response lines and the started screens.
 * setUp loads three products: a, a second a with price 2 and no title, and the subscription b.
 * Purchases signed through own() fail the game Store's key, so tests that need a verified purchase
 * build a second Store with storeWithKey and call it directly.
 */
package com.dorbebex.anative.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.dorbebex.anative.NativeConfig;
import com.dorbebex.engine.NativeEngine;
import com.dorbebex.gamenative.GameNativeActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Product a as the Store reports it: p price, i id, t title, d description and y 0; the
     * subscription b reports y 1.
     */
    private static final String A = "{\"p\":\"1\",\"i\":\"a\",\"t\":\"A\",\"d\":\"D\",\"y\":0}";
    private final NativeEngine e = new NativeEngine();
    private GameNativeActivity act;

    @Before
    public void setUp() {
        act = e.start();
        e.run("products [{\"productId\":\"a\",\"price\":\"1\",\"title\":\"A\",\"description\":\"D\"},"
                + "{\"productId\":\"a\",\"price\":\"2\"},{\"productId\":\"b\",\"type\":\"subs\",\"price\":\"3\"}]");
    }

    private List<String> run(String... lines) {
        e.responses.clear();
        for (String l : lines) {
            e.run(l);
        }
        // The live list, cleared by the next call, so each result is checked before more lines
        // run.
        return e.responses;
    }

    private static KeyPair keys() throws Exception {
        // Each call makes a new RSA pair, so a purchase signed by one pair fails another pair's
        // key.
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    /** A Store made as ANative makes it, but with the test's own licence key. */
    private Store storeWithKey(KeyPair keys) {
        Store s = new Store(2, e.bridge, new NativeConfig(null, null, null,
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), false, null));
        // Command 2, which the scripts send first, then a settle, so the Store's start-up work
        // finishes before the test sends it commands.
        s.handleCommand(2, 0, 0, 0, null);
        e.settle();
        return s;
    }

    @Test
    public void storePageOpensTheInstalledAppElseItsMarketPage() {
        run("2 1 0 1 0", "2 1 0 1 0 {\"p\":\"x.y\"}", "2 1 0 0 0");
        // the last started comes first
        ShadowActivity s = shadowOf(act);
        assertEquals("market://details?id=com.dorbebex.nemesis", s.getNextStartedActivity().getDataString());
        assertEquals("market://details?id=x.y", s.getNextStartedActivity().getDataString());
        assertEquals(new ComponentName(act, GameNativeActivity.class), s.getNextStartedActivity().getComponent());
    }

    @Test
    public void availabilityIsQueuedUntilKnownAndEachAskAnsweredOnce() {
        // Availability asks sent before command 2 wait and are answered once it runs, each once
        // with argI1 1; a later ask is answered at once.
        assertEquals(List.of("R 2 4 1 1 0", "R 2 4 2 1 0", "R 2 4 3 1 0", "R 2 5 4 1 0"),
                run("2 7 1 0 0", "2 7 2 0 0", "2 2 0 0 0", "2 7 3 0 0", "2 8 4 0 0"));
    }

    @Test
    public void unreachableBillingServiceIsReportedUnavailable() {
        // Binding the billing action then fails, so both asks are answered with argI1 2.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(InAppBillingService.BIND);
        assertEquals(List.of("R 2 5 1 2 0", "R 2 4 2 2 0"), run("2 8 1 0 0", "2 7 2 0 0"));
    }

    @Test
    public void productQueriesAnswerTheFirstMatchOrTheList() {
        // The single query gives the first a, with price 1. The list gives all three entries, the
        // second a with empty title and description. zz and b, which the billing service sells
        // only as a subscription, both fail with argI1 2.
        assertEquals(List.of("R 2 3 1 1 0 " + A,
                "R 2 6 2 1 0 {\"l\":[" + A + ",{\"p\":\"2\",\"i\":\"a\",\"t\":\"\",\"d\":\"\",\"y\":0},"
                        + "{\"p\":\"3\",\"i\":\"b\",\"t\":\"\",\"d\":\"\",\"y\":1}]}",
                "R 2 3 3 2 0", "R 2 3 4 2 0"),
                run("2 2 0 0 0", "2 4 1 0 0 {\"p\":\"a\"}", "2 9 2 0 0 {\"l\":[{\"t\":0,\"i\":\"a\"},{\"t\":1,\"i\":\"b\"}]}",
                        "2 4 3 0 0 {\"p\":\"zz\"}", "2 4 4 0 0 {\"p\":\"b\"}"));
    }

    @Test
    public void payIgnoresAnUnseenProductAndEndsUnpaid() {
        // The pay before a was queried gives nothing. After the query, run cancels the purchase
        // screen, and the Store reports a with s 2 and no order id.
        assertEquals(List.of("R 2 3 1 1 0 " + A, "R 2 2 0 0 0 {\"a\":[{\"c\":\"\",\"i\":\"a\",\"s\":2}]}"),
                run("2 2 0 0 0", "2 5 0 0 0 {\"p\":\"a\"}", "2 4 1 0 0 {\"p\":\"a\"}", "2 5 0 0 0 {\"p\":\"a\"}"));
    }

    @Test
    public void restoreReportsOwnedProductsThatFailTheGamesKeyAsNotBought() throws Exception {
        e.billing.own("a", keys().getPrivate());
        assertEquals(List.of("R 2 2 0 0 0 {\"a\":[{\"c\":\"\",\"i\":\"a\",\"s\":2}]}"), run("2 2 0 0 0", "2 6 0 0 0"));
    }

    @Test
    public void restoreVerifiesEachPurchaseAndFinishConsumesIt() throws Exception {
        KeyPair keys = keys();
        e.billing.own("a", keys.getPrivate());
        e.billing.own("a2", keys.getPrivate());
        // a3 is signed with a fresh pair, so only a and a2 pass the test Store's key.
        e.billing.own("a3", keys().getPrivate());
        Store s = storeWithKey(keys);
        e.responses.clear();
        s.handleCommand(6, 0, 0, 0, new JSONObject("{\"l\":[\"a2\"]}"));
        e.settle();
        s.handleCommand(3, 0, 0, 0, new JSONObject("{\"i\":\"GPA.1\"}"));
        s.handleCommand(6, 0, 0, 0, null);
        e.settle();
        // Replacing "1}" with "3}" turns a2's s 1 into s 3, since "1}" occurs only once in that
        // string.
        String a2 = "{\"c\":\"GPA.2\",\"i\":\"a2\",\"s\":1}]}", a3 = "{\"c\":\"\",\"i\":\"a3\",\"s\":2}]}";
        assertEquals(List.of("R 2 2 0 0 0 {\"a\":[{\"c\":\"GPA.1\",\"i\":\"a\",\"s\":3}]}", "R 2 2 0 0 0 {\"a\":[" + a2,
                "R 2 2 0 0 0 {\"a\":[" + a3, "R 2 2 0 0 0 {\"a\":[" + a2.replace("1}", "3}"), "R 2 2 0 0 0 {\"a\":[" + a3),
                e.responses);
    }

    @Test
    public void aPaidPurchaseCountsOnlyWithAVerifiedSignature() throws Exception {
        KeyPair keys = keys();
        Store s = storeWithKey(keys);
        run("2 2 0 0 0", "2 4 1 0 0 {\"p\":\"a\"}", "2 5 0 0 0 {\"p\":\"a\"}");
        // The purchase screen's request code, used below to deliver the same paid result to both
        // Stores.
        int request = shadowOf(act).getLastIntentSenderRequest().requestCode;
        e.billing.own("a", keys.getPrivate());
        Bundle owned = e.billing.getPurchases(3, "", "inapp", null);
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0))
                .putExtra("INAPP_DATA_SIGNATURE", owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(0));
        e.responses.clear();
        // The test Store holds the key that signed the purchase, so it reports s 1 with order id
        // GPA.1.
        s.onActivityResult(request, Activity.RESULT_OK, paid);
        // the game's own Store holds the game's licence key, which no signature passes
        shadowOf(act).callOnActivityResult(request, Activity.RESULT_OK, paid);
        assertEquals(List.of("R 2 2 0 0 0 {\"a\":[{\"c\":\"GPA.1\",\"i\":\"a\",\"s\":1}]}", "R 2 2 0 0 0 {\"a\":[{\"c\":\"\",\"i\":\"a\",\"s\":2}]}"),
                e.responses);
    }
}
