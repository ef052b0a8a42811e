package com.lorvizo.nihongo.presenter.shop;

interface GetBannerAppProcess {
    void getBannerApp();
}
