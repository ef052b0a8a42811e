package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetNotificationsProcess {
    void getNotifications(String token, String classId);
}
