/*
 * Retrieves the user's transaction history with a bearer token and reports it to a
 * ViewGetTransaction callback. The request is enqueued asynchronously, and the ShopAPIService
 * field is reassigned from ApiUtils each time. A 200 response hands the parsed
 * ModelGetTransactionHistory to getTransactionsSuccess. Any other status, or a network failure,
 * goes to getTransactionError with a message and a string code.
 */
package com.lorvizo.nihongo.presenter.shop;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ShopAPIService;
import com.lorvizo.nihongo.model.shop.ModelGetTransactionHistory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTransactionHistoryLogic implements GetTransactionHistoryProcess {
    private ViewGetTransaction mViewGetTransaction;
    private ShopAPIService mShopAPIService;

    public GetTransactionHistoryLogic(ViewGetTransaction viewGetTransaction) {
        this.mViewGetTransaction = viewGetTransaction;
    }

    @Override
    public void getTransactions(final String token) {
        mShopAPIService = ApiUtils.shopAPIService();
        mShopAPIService.getTransactions("Bearer " + token).enqueue(new Callback<ModelGetTransactionHistory>() {
            @Override
            public void onResponse(Call<ModelGetTransactionHistory> call, Response<ModelGetTransactionHistory> response) {
                if (response.code() == 200) {
                    mViewGetTransaction.getTransactionsSuccess(response.body());
                } else {
                    String message = "";
                    String code = "";
                    try {
                        // Extracts message and code from the "error" object of the error body. If
                        // reading or parsing fails, the fields not yet filled stay empty, but the
                        // view is still called once.
                        JSONObject jsonError = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = jsonError.getString("message");
                        code = jsonError.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetTransaction.getTransactionError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ModelGetTransactionHistory> call, Throwable t) {
                // The code is "" because no server response exists, and the message may be null.
                mViewGetTransaction.getTransactionError(t.getMessage(), "");
            }
        });
    }

    /**
     * The success method name is plural ("Transactions") while the error method is singular, so
     * implementers must match both names exactly.
     */
    public interface ViewGetTransaction {
        void getTransactionsSuccess(ModelGetTransactionHistory modelGetTransactionHistory);

        void getTransactionError(String message, String code);
    }
}
