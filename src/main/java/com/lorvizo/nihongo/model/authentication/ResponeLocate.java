/*
 * Wraps the list read from the key "locales".
 */
package com.lorvizo.nihongo.model.authentication;

import java.util.List;

/**
 * Country list answer: {"locales": [...]}.
 */
public class ResponeLocate {
    private List<ModelLocateJson> locales;

    public List<ModelLocateJson> getLocales() {
        return locales;
    }
}
