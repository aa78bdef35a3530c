package com.brivivel.genknw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivivel.helper.ConstantsApi;
import com.brivivel.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Starts the stand-in servers on this machine and points the app's settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServers() throws Exception {
        // Port 0 takes any free port. The URLs below use the port it got.
        server = new StandInServer(0);
        // The static settings are reset before every test, so a test that changes them affects no
        // other.
        ConstantsApi.searchUrl = server.url("/youtube/v3/search");
        ConstantsApi.tokenUrl = server.url("/token/");
    }

    @After
    public void stopServers() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's network answers arrive there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails after 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
