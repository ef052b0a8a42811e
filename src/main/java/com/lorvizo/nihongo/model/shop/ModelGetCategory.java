/*
 * Holds Gson's parse of the shop category list under the "categories" key.
 */
package com.lorvizo.nihongo.model.shop;

import java.util.List;

public class ModelGetCategory {
    private List<ModelCategory> categories;

    public List<ModelCategory> getCategories() {
        return categories;
    }
}
