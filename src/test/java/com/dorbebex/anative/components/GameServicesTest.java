/*
 * Drives the game-services component, number 3, with NativeEngine script lines under Robolectric.
 * It checks the response lines, the screens started for result and the local player's events.
 * Script lines read "comp command clientReqId argI1 argI2 [json]", and responses are the same with
 * a leading R. Most tests log in with "3 1 0 0 0" first, then look only at the lines that follow.
 */
package com.dorbebex.anative.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorbebex.engine.NativeEngine;
import com.dorbebex.gamenative.GameNativeActivity;
import com.google.android.gms.games.LocalPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * The answer to a plain login: code 1, argI1 1, with the player's id and name and no photo
     * key.
     */
    private static final String USER = "R 3 1 0 1 0 {\"i\":\"p1\",\"n\":\"Local player\"}";
    private final NativeEngine e = new NativeEngine();
    private GameNativeActivity act;

    @Before
    public void start() {
        act = e.start();
    }

    /** Runs script lines; gives the responses that they brought. */
    private List<String> run(String... lines) {
        int from = e.responses.size();
        for (String line : lines) {
            e.run(line);
        }
        // Copied, because subList is a view of the engine's list, which later lines keep growing;
        // a view read after that growth would throw.
        return new ArrayList<>(e.responses.subList(from, e.responses.size()));
    }

    private String nextScreen() {
        return shadowOf(act).getNextStartedActivityForResult().intent.getAction();
    }

    @Test
    public void loginSendsTheUser() {
        assertEquals(List.of(USER), run("3 1 0 0 0"));
    }

    @Test
    public void loginNoSignsNobodyInUntilAuth() {
        // A login with argI1 3 sends nothing, and the achievement list asked for next fails with
        // argI1 2; the user arrives only with command 2.
        assertEquals(List.of("R 3 20 4 2 0"), run("3 1 0 3 0", "3 19 4 0 0"));
        assertEquals(List.of(USER), run("3 2 0 0 0"));
    }

    @Test
    public void aUserWithoutAPhotoHasNoP() {
        // "p" is the photo as a PNG in Base64.
        assertTrue(run("3 1 0 1 0").get(0).startsWith(USER.replace("}", ",\"p\":\"iVBORw0KGgo")));
        LocalPlayer.of(act).photo = null;
        assertEquals(List.of(USER), run("3 1 0 2 0"));
    }

    @Test
    public void scores() {
        run("3 1 0 0 0", "3 16 0 50 0 {\"i\":\"b\"}", "3 16 0 30 0 {\"i\":\"b\"}");
        // The board keeps 50, not the later 30. The list query for "b,c" holds only b, the board
        // with a score. Command 18 answers nothing and opens the board.
        assertEquals(List.of("R 3 19 1 1 0 {\"i\":\"b\",\"v\":50}",
                "R 3 21 2 1 0 {\"l\":[{\"i\":\"b\",\"v\":50,\"n\":\"Local player\"}]}"),
                run("3 17 1 0 0 {\"i\":\"b\"}", "3 21 2 0 0 {\"l\":\"b,c\"}", "3 18 0 0 0 {\"i\":\"b\"}"));
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", nextScreen());
    }

    @Test
    public void onlyArgI1OneAsksTheFriendsBoard() {
        run("3 1 0 0 0", "3 16 0 7 0 {\"i\":\"b\"}");
        // Only the ask with argI1 1 gets argI2 1 back; the unknown board x fails with argI1 2 and
        // no value.
        assertEquals(List.of("R 3 19 1 1 1 {\"i\":\"b\",\"v\":7}", "R 3 19 2 1 0 {\"i\":\"b\",\"v\":7}", "R 3 19 3 2 0 {\"i\":\"x\"}"),
                run("3 17 1 1 0 {\"i\":\"b\"}", "3 17 2 2 0 {\"i\":\"b\"}", "3 17 3 0 0 {\"i\":\"x\"}"));
    }

    @Test
    public void achievements() {
        run("3 1 0 0 0");
        assertEquals(List.of("R 3 22 1 1 0 {\"i\":\"a\"}", "R 3 20 2 1 0 {\"l\":[\"a\"]}", "R 3 29 3 1 0"),
                run("3 20 1 0 0 {\"i\":\"a\"}", "3 19 2 0 0", "3 22 3 0 0"));
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", nextScreen());
    }

    @Test
    public void savedDataAndAConflict() {
        String get = "3 26 0 0 0 {\"n\":\"s\",\"i\":\"x\"}";
        // subList(1, 3) skips the login's USER line; the read echoes the key id x and returns the
        // written "one".
        assertEquals(List.of("R 3 27 1 1 0 {\"n\":\"s\"}", "R 3 25 0 1 0 {\"n\":\"s\",\"i\":\"x\",\"d\":\"one\"}"),
                run("3 1 0 0 0", "3 27 1 0 0 {\"n\":\"s\",\"d\":\"one\"}", get).subList(1, 3));
        // Two writes opened at the same version: the second one conflicts with the first.
        int from = e.responses.size();
        // Sent straight to the bridge, without run's settling, so both writes start before either
        // is answered.
        e.bridge.command(3, 27, 2, 0, 0, "{\"n\":\"s\",\"d\":\"A\"}");
        e.bridge.command(3, 27, 3, 0, 0, "{\"n\":\"s\",\"d\":\"B\"}");
        e.settle();
        // Both writes are acknowledged. The read and the write of C are then answered with the
        // conflict (code 26, d A, c B). The write with argI1 1 stores AB, which the last read
        // returns.
        run(get, "3 27 4 0 0 {\"n\":\"s\",\"d\":\"C\"}", "3 27 5 1 0 {\"n\":\"s\",\"d\":\"AB\"}", get);
        assertEquals(List.of("R 3 27 2 1 0 {\"n\":\"s\"}", "R 3 27 3 1 0 {\"n\":\"s\"}", "R 3 26 0 0 0 {\"n\":\"s\",\"d\":\"A\",\"c\":\"B\"}",
                "R 3 26 4 0 0 {\"n\":\"s\",\"d\":\"A\",\"c\":\"B\"}", "R 3 27 5 1 0 {\"n\":\"s\"}", "R 3 25 0 1 0 {\"n\":\"s\",\"i\":\"x\",\"d\":\"AB\"}"),
                e.responses.subList(from, e.responses.size()));
    }

    @Test
    public void aMissingKeyReadsAsEmpty() {
        // A key never written reads as empty: with argI2 0 the read fails with argI1 2 and an
        // empty i, and with argI2 1 it succeeds with empty i and d.
        assertEquals(List.of("R 3 25 0 2 0 {\"n\":\"t\",\"i\":\"\"}", "R 3 25 0 1 0 {\"n\":\"t\",\"i\":\"\",\"d\":\"\"}"),
                run("3 1 0 0 0", "3 26 0 0 0 {\"n\":\"t\"}", "3 26 0 0 1 {\"n\":\"t\"}").subList(1, 3));
    }

    @Test
    public void events() {
        // Event increments answer nothing; 3 and 4 add up to 7 on the player.
        assertEquals(List.of(USER), run("3 1 0 0 0", "3 30 0 3 0 {\"i\":\"e\"}", "3 30 0 4 0 {\"i\":\"e\"}"));
        assertEquals(Integer.valueOf(7), LocalPlayer.of(act).events.get("e"));
    }
}
