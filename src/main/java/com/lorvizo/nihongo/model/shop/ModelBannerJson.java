package com.lorvizo.nihongo.model.shop;

/**
 * One banner of the home tab: an image and the link a tap opens.
 */
public class ModelBannerJson {
    private String imageUrl;
    private String href;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHref() {
        return href;
    }
}
