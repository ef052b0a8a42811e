/*
 * Holds Gson's parse of the user's order transactions, in server order. Each Transaction keeps
 * title, status and createdAt as text, and amount as an int.
 */
package com.lorvizo.nihongo.model.shop;

import java.util.List;

/**
 * The user's transactions (course orders), newest first; amount in đồng.
 */
public class ModelGetTransactionHistory {
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public static class Transaction {
        private String title;
        /**
         * A missing amount reads as 0, not null.
         */
        private int amount;
        private String status;
        private String createdAt;

        public String getTitle() {
            return title;
        }

        public int getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
