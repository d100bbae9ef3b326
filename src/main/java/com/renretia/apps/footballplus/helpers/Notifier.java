package com.renretia.apps.footballplus.helpers;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Push registration with the data server.
 */
public class Notifier {
    /**
     * Sends this instance's push token to the data server. Throws when the server cannot be reached.
     */
    public static void registerPush(Context context) throws IOException {
        String token = FirebaseInstanceId.getInstance().getToken();
        Globals.downloadData("7", "token=" + URLEncoder.encode(token, StandardCharsets.UTF_8));
    }
}
