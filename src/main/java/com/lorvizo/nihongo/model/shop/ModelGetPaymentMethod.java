package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;
import java.util.List;

/**
 * The list of payment methods; sent to the pay screen as the "paymentMethod" extra.
 */
public class ModelGetPaymentMethod implements Serializable {
    private List<ModelPaymentMethods> paymentMethods;

    public List<ModelPaymentMethods> getPaymentMethods() {
        return paymentMethods;
    }
}
