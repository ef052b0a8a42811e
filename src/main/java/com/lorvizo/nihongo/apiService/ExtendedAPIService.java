/*
 * Declares one Retrofit call that fetches the experience ranking with the caller's Authorization
 * value and parses it with Gson into ModelGetExpRanking.
 */
package com.lorvizo.nihongo.apiService;

import com.lorvizo.nihongo.model.extended.ModelGetExpRanking;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Extension endpoints: the experience ranking.
 */
public interface ExtendedAPIService {
    @GET("rankings/exp")
    Call<ModelGetExpRanking> getExpRanking(@Header("Authorization") String auth);
}
