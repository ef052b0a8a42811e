package com.lorvizo.nihongo.noti;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Hands an opened push notification to the screen: the "type", "name" and "classId" of its data.
 */
public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private ViewCheckNoti viewCheckNoti;

    public ExampleNotificationOpenedHandler(ViewCheckNoti viewCheckNoti) {
        this.viewCheckNoti = viewCheckNoti;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data == null) return;
        viewCheckNoti.checkTypeNoti(data.optString("type"), data.optString("name"), data.optString("classId"));
    }
}
