package com.lorvizo.nihongo.presenter.kohiCenter;

interface RegisterClassCenterProcess {
    void registerClassCenter(String token, String classId, String courseId);
}
