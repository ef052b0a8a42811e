/*
 * Receives the banner request's result: the banner list, or an error message and code.
 */
package com.lorvizo.nihongo.view.shop.interface_view;

import com.lorvizo.nihongo.model.shop.ModelBannerJson;

import java.util.List;

public interface ViewGetBanner {
    void getBannerSuccess(List<ModelBannerJson> bannerJsonList);

    void getBannerError(String message, int errorCode);
}
