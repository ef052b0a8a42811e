package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetCourseOfBranchProcess {
    void getCourseOfBranch(String token, String branchId);
}
