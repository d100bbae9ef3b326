/*
 * Checks that a token refresh in MyInstanceIDListenerService registers the push token with the
 * data server, which records it in DataServer.TOKENS. A second test checks that the refresh does
 * not throw when the server is unreachable.
 */
package com.renretia.apps.footballplus;

import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renretia.apps.footballplus.helpers.GlobalsToOverride;

import dataserver.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestBase {
    @Test
    public void tokenRefreshRegistersTheTokenWithTheServer() {
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        assertTrue(DataServer.TOKENS.contains(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void tokenRefreshWithTheServerDownDoesNotThrow() {
        String url = GlobalsToOverride.DataServerUrl;
        // Nothing listens on port 1; the finally block puts the address back for the other tests.
        GlobalsToOverride.DataServerUrl = "http://localhost:1/";
        try {
            Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        } finally {
            GlobalsToOverride.DataServerUrl = url;
        }
    }
}
