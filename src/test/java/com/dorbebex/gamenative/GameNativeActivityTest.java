/*
 * Starts the game activity through NativeEngine and checks that command 1 7 reaches its component
 * and is answered once, with argI1 1 on a phone and 2 on a television.
 */
package com.dorbebex.gamenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorbebex.engine.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameNativeActivityTest {

    private String startAndAskRewardAds() {
        NativeEngine engine = new NativeEngine();
        GameNativeActivity act = engine.start();
        // The not_i drawable must resolve from the activity's resources before any command is
        // sent.
        assertNotNull(act.getDrawable(R.drawable.not_i));
        engine.run("1 7 3 0 0");
        assertEquals(1, engine.responses.size());
        return engine.responses.get(0);
    }

    @Test
    public void commandReachesItsComponentAndTheResponseComesBack() {
        // AdsConf gives a phone a rewarded-video list.
        assertEquals("R 1 5 3 1 0", startAndAskRewardAds());
    }

    @Test
    @Config(qualifiers = "television")
    public void aTelevisionGetsNoAdLists() {
        assertEquals("R 1 5 3 2 0", startAndAskRewardAds());
    }
}
