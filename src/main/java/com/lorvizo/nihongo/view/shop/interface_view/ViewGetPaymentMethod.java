/*
 * Receives the payment-method request's result, and ProductDetailActivity implements it to open
 * the pay screen.
 */
package com.lorvizo.nihongo.view.shop.interface_view;

import com.lorvizo.nihongo.model.shop.ModelGetPaymentMethod;

public interface ViewGetPaymentMethod {
    void getListPaymentMethodSuccess(ModelGetPaymentMethod modelGetPaymentMethod);

    void getListPaymentMethodError(String message, int statusCode);
}
