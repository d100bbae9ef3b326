package com.renretia.apps.footballplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import com.renretia.apps.footballplus.helpers.GlobalsToOverride;

import dataserver.DataServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Runs the data server from stubs/ where the app's setting points, and waits as the app's tasks run.
 */
public abstract class ServerTestBase {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DataServer.start(System.getProperty("league", "stubs/league.txt"), URI.create(GlobalsToOverride.DataServerUrl).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Idles the main looper until the condition holds, as background tasks deliver to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
