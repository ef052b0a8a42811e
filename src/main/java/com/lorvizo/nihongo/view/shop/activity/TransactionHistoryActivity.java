/*
 * Fetches the signed-in user's transactions with the stored token and shows each one as a line of
 * text. onCreate sends the request. getTransactionsSuccess turns every transaction into a
 * formatted string and gives the list to a plain ArrayAdapter, and on error only a toast appears.
 */
package com.lorvizo.nihongo.view.shop.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.shop.ModelGetTransactionHistory;
import com.lorvizo.nihongo.presenter.shop.GetTransactionHistoryLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's transactions: what, amount, status and date, one row each.
 */
public class TransactionHistoryActivity extends AppCompatActivity implements GetTransactionHistoryLogic.ViewGetTransaction {
    private ListView lvTransactions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        Toolbar toolbar = findViewById(R.id.tbTransaction);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        lvTransactions = findViewById(R.id.lvTransactions);
        new GetTransactionHistoryLogic(this).getTransactions(UtilsReference.getInstance(this).getTOKEN());
    }

    @Override
    public void getTransactionsSuccess(ModelGetTransactionHistory modelGetTransactionHistory) {
        List<String> rows = new ArrayList<>();
        for (ModelGetTransactionHistory.Transaction t : modelGetTransactionHistory.getTransactions()) {
            // The row string resource takes four arguments in this order: title, amount formatted
            // by convertToPrice, status and creation time.
            rows.add(getString(R.string.title_transaction_row, t.getTitle(), CustomView.convertToPrice(t.getAmount()), t.getStatus(), t.getCreatedAt()));
        }
        // An ArrayAdapter given only a layout id needs that layout's root to be a TextView. An
        // empty response gives an empty list.
        lvTransactions.setAdapter(new ArrayAdapter<>(this, R.layout.item_shop_text, rows));
    }

    @Override
    public void getTransactionError(String message, String code) {
        CustomView.setToastError(getApplicationContext(), message);
    }
}
