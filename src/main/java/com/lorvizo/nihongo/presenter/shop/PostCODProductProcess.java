package com.lorvizo.nihongo.presenter.shop;

interface PostCODProductProcess {
    void postCODProduct(String token, String course, String phone, String name, String province, String district, String address);
}
