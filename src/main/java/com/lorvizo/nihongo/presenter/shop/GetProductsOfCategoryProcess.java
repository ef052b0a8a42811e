package com.lorvizo.nihongo.presenter.shop;

interface GetProductsOfCategoryProcess {
    void getProductsOfCategory(String token, String idCategory);
}
