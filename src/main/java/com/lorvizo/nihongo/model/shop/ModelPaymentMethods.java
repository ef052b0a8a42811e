package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * One payment method; description is HTML. A title containing "tại nhà" is cash on delivery.
 */
public class ModelPaymentMethods implements Serializable {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
