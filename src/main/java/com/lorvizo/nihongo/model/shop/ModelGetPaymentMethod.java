package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * The list of payment methods; sent to the pay screen as the "paymentMethod" extra.
 */
public class ModelGetPaymentMethod implements Serializable {
}
