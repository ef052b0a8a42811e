package com.lorvizo.nihongo.presenter.shop;

interface GetCategoryProcess {
    void getCategories(String token);
}
