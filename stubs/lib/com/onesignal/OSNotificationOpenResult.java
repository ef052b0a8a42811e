// Stand-in for OneSignal 3.x's OSNotificationOpenResult (see OneSignal.java): the opened notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    public OSNotification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        notification = new OSNotification(additionalData);
    }
}
