package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * A shop category; sent to the products screen as the "data" extra.
 */
public class ModelCategory implements Serializable {
}
