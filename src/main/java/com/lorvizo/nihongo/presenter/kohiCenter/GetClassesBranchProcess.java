package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetClassesBranchProcess {
    void getClassesOfBranch(String token, String branchId);
}
