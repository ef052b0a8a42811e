package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * One shop item (of a category or of the promotions); price in coins, nExchange is how many times
 * it was exchanged. Sent to a promotion page as an argument.
 */
public class ModelProductItem implements Serializable {
    private String name;
    private String imageUrl;
    private int price;
    private int nExchange;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getNExchange() {
        return nExchange;
    }
}
