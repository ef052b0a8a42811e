/*
 * Holds Gson's parse of the user's center transactions, in server order. Each Transaction keeps
 * content, status and createdAt as text beside an int amount, and the "_id" key isn't read.
 */
package com.lorvizo.nihongo.model.branchCenter;

import java.util.List;

/**
 * The user's center transactions, newest first:
 * {"transactions":[{"_id","content","amount","status","createdAt"}]}; status "pending" or "cancelled".
 */
public class ModelGetTransactionCenter {
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public static class Transaction {
        private String content;
        /**
         * Because amount is an int, a missing amount reads as 0.
         */
        private int amount;
        private String status;
        private String createdAt;

        public String getContent() {
            return content;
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
