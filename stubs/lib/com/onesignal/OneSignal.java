// Stand-in for the OneSignal 3.x push SDK (com.onesignal, a device/cloud service not rebuilt here).
// init() registers this device under a made-up id that stays the same across launches (kept in the
// "OneSignal" shared preferences) and keeps the opened-notification handler. The push service's tap
// on a notification is played by the stand-in's own entry point handleNotificationOpen(additionalData):
// it hands the notification to the registered handler, or, when none is registered yet (the app was
// not running), keeps it and hands it over on the next init(), as the SDK does when a tap starts the app.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static String sUserId;
    private static NotificationOpenedHandler sHandler;
    private static OSNotificationOpenResult sPending;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(sUserId));
    }

    /** The stand-in's entry point: the user opens a notification carrying additionalData. */
    public static void handleNotificationOpen(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult(additionalData);
        if (sHandler == null) {
            sPending = result;
        } else {
            sHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private final Context mContext;
        private NotificationOpenedHandler mHandler;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mHandler = handler;
            return this;
        }

        public void init() {
            SharedPreferences prefs = mContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            sUserId = prefs.getString("userId", null);
            if (sUserId == null) {
                sUserId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", sUserId).apply();
            }
            sHandler = mHandler;
            if (sHandler != null && sPending != null) {
                OSNotificationOpenResult result = sPending;
                sPending = null;
                sHandler.notificationOpened(result);
            }
        }
    }
}
