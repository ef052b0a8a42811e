/*
 * Read-only account data kept as strings.
 */
package com.lorvizo.nihongo.model.authentication;

import java.io.Serializable;

/**
 * The signed-in account. Travels in an intent, so Serializable.
 */
public class ModelInfoAccountJson implements Serializable {
    private String displayName;
    /**
     * Starts as an empty string, so it is not null unless something sets it to null.
     */
    private String avatarUrl = "";
    /**
     * Kept as text; it is not parsed into a date here.
     */
    private String createAt;
    private String phone;
    private String email;

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
