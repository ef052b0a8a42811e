package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * One payment method; description is HTML. A title containing "tại nhà" is cash on delivery; url is
 * set only for a method paid through an online gateway (its payment page).
 */
public class ModelPaymentMethods implements Serializable {
    private String title;
    private String description;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
