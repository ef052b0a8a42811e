package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetTransactionCenterProcess {
    void getTransactionCenter(String token);
}
