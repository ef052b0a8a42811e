package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetInfoClassOfMeProcess {
    void getInfoClassOfMe(String token, String classId);
}
