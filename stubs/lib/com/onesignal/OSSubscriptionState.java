// Stand-in for OneSignal 3.x's OSSubscriptionState (see OneSignal.java): the device's push id, null
// before OneSignal.startInit(...).init() has run.
package com.onesignal;

public class OSSubscriptionState {

    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
