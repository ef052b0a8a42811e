package com.lorvizo.nihongo.adapter.shop;

import java.io.Serializable;

/**
 * Provinces and their districts for the cash-on-delivery address; travels in intents.
 */
public class ModelGetProvince implements Serializable {
}
