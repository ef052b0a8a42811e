// Stand-in for OneSignal 3.x's OSPermissionSubscriptionState (see OneSignal.java).
package com.onesignal;

/**
 * Carries only the subscription state, unlike the SDK's class, which also gives permission status.
 */
public class OSPermissionSubscriptionState {

    private final OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(OSSubscriptionState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
