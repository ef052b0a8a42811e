package com.lorvizo.nihongo.model.shop;

public class ModelGetTransactionHistory {
}
