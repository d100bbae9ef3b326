/*
 * When the instance token is refreshed, this service calls Notifier.registerPush with itself; any
 * exception is logged, so the callback never throws.
 */
package com.renretia.apps.footballplus;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.renretia.apps.footballplus.helpers.Globals;
import com.renretia.apps.footballplus.helpers.Notifier;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        try {
            Notifier.registerPush(this);
        }
        catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
