package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetClassOfMeProcess {
    void getClassOfMe(String token);
}
