/*
 * Read-only holder with no constructor or setters, so its fields can only be set by reflection, as
 * a JSON reader does by field name. Each Trophy has the same three-string shape.
 */
package com.lorvizo.nihongo.model.account;

import java.util.List;

/**
 * The user's coins, exp and trophies.
 */
public class ModelGetInventoryAccount {
    private int coins;
    private int exp;
    /**
     * Stays null if nothing fills it, so check for null before iterating.
     */
    private List<Trophy> trophies;

    public int getCoins() {
        return coins;
    }

    public int getExp() {
        return exp;
    }

    public List<Trophy> getTrophies() {
        return trophies;
    }

    public static class Trophy {
        private String imageUrl;
        private String name;
        private String description;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
