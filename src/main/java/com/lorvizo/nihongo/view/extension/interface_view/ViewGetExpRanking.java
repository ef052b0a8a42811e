/*
 * Callback for the EXP ranking request: the ranking data, or an error message and code.
 */
package com.lorvizo.nihongo.view.extension.interface_view;

import com.lorvizo.nihongo.model.extended.ModelGetExpRanking;

public interface ViewGetExpRanking {
    void getExpRankingSuccess(ModelGetExpRanking modelGetExpRanking);

    void getExpRankingError(String message, int errorCode);
}
