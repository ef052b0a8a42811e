/*
 * Holds Gson's parse of the EXP leaderboard, in the order the server sends it. Each Ranking is a
 * display name and an int exp, which reads as 0 if the key is missing.
 */
package com.lorvizo.nihongo.model.extended;

import java.util.List;

/** The accounts with the most EXP, highest first: {"rankings":[{"displayName","exp"}]}. */
public class ModelGetExpRanking {
    private List<Ranking> rankings;

    public List<Ranking> getRankings() {
        return rankings;
    }

    public static class Ranking {
        private String displayName;
        private int exp;

        public String getDisplayName() {
            return displayName;
        }

        public int getExp() {
            return exp;
        }
    }
}
