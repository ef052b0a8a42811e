package com.lorvizo.nihongo.presenter.shop;

interface GetCourseProductProcess {
    void getCourseProducts(String token, String courseProductId);
}
