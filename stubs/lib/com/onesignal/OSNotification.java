// Stand-in for OneSignal 3.x's OSNotification (see OneSignal.java).
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {

    public OSNotificationPayload payload;

    OSNotification(JSONObject additionalData) {
        payload = new OSNotificationPayload(additionalData);
    }
}
