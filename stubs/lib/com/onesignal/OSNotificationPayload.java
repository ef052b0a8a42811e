// Stand-in for OneSignal 3.x's OSNotificationPayload (see OneSignal.java): the data sent with a push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;

    OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
