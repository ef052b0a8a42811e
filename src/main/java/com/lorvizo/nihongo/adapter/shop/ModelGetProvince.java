package com.lorvizo.nihongo.adapter.shop;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces and their districts for the cash-on-delivery address; travels in intents. Shipped with
 * the app in res/raw/provinces.json.
 */
public class ModelGetProvince implements Serializable {
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }

    public static class Province implements Serializable {
        private String name;
        private List<String> districts;

        public String getName() {
            return name;
        }

        public List<String> getDistricts() {
            return districts;
        }
    }
}
