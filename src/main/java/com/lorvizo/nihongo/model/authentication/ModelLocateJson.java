package com.lorvizo.nihongo.model.authentication;

/**
 * One country: its name, flag and phone code (digits without "+").
 */
public class ModelLocateJson {
    private String name;
    private String flagUrl;
    private String phoneCountryCode;

    public String getName() {
        return name;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }
}
