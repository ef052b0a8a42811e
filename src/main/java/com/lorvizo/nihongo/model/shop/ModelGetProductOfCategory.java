package com.lorvizo.nihongo.model.shop;

import java.util.List;

/**
 * Shop items, for a category's products and for the promotions alike.
 */
public class ModelGetProductOfCategory {
    private List<ModelProductItem> items;

    public List<ModelProductItem> getItems() {
        return items;
    }
}
