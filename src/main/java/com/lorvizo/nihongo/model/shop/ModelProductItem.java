package com.lorvizo.nihongo.model.shop;

/**
 * One shop item (of a category or of the promotions).
 */
public class ModelProductItem {
}
