package com.lorvizo.nihongo.model.branchCenter;

public class ModelGetTransactionCenter {
}
