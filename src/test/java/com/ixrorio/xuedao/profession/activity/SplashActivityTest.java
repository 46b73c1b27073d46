/*
 * Tests the privacy agreement: refusing ends every screen, the next start asks again, and
 * accepting opens MainActivity and stores 1 under "user_protocol".
 */
package com.ixrorio.xuedao.profession.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrorio.xuedao.profession.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy agreement at the first start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void refusingEndsTheAppAndAsksAgainAtTheNextStart() throws Exception {
        AppLauncher host = AppLauncher.create(System.out).launch();
        host.tap("btn_protocol_cancel");
        // Cancelling finishes every activity, so there is no top screen.
        assertNull("the app has ended", host.top());

        // A refusal stores nothing, so the restarted splash shows the agreement again.
        host.start("SplashActivity");
        assertTrue(host.shows("btn_protocol_ensure"));
        host.tap("btn_protocol_ensure");
        host.until(() -> host.top() instanceof MainActivity);
        // Accepting writes 1 to the "operate_base" preferences; 0 is the default when the key is
        // absent.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("operate_base", Context.MODE_PRIVATE)
                .getInt("user_protocol", 0));
    }
}
