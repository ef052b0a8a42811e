package com.lorvizo.nihongo.presenter.extended;

interface GetExpRankingProcess {
    void getExpRanking(String token);
}
