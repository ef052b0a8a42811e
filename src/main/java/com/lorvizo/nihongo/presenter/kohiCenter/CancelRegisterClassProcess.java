package com.lorvizo.nihongo.presenter.kohiCenter;

interface CancelRegisterClassProcess {
    void cancelRegisterClass(String token);
}
