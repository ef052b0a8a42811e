package com.lorvizo.nihongo.presenter.shop;

interface GetTransactionHistoryProcess {
    void getTransactions(String token);
}
