package com.lorvizo.nihongo.presenter.shop;

interface GetPromotionsItemProcess {
    void getPromotionsItem(String token, String promotionIdItem);
}
