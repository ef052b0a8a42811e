package com.lorvizo.nihongo.presenter.kohiCenter;

interface GetFacilitiesProcess {
    void getFacilities(String token);
}
