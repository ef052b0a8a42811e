package com.lorvizo.nihongo.presenter.shop;

interface GetListPaymentMethodProcess {
    void getListPaymentMethod(String token);
}
