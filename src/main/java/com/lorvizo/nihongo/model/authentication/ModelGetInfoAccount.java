/*
 * Wraps the account object under its JSON key.
 */
package com.lorvizo.nihongo.model.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * Account info answer: {"user": {...}}.
 */
public class ModelGetInfoAccount {
    /**
     * Reads the key "user" into a field with a different Java name.
     */
    @SerializedName("user")
    private ModelInfoAccountJson modelInfoAccountJson;

    public ModelInfoAccountJson getModelInfoAccountJson() {
        return modelInfoAccountJson;
    }
}
