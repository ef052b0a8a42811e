package com.lorvizo.nihongo.model.exam;

/** {"sid"}: the id of the contest just started. */
public class ModelStartContest {
    private String sid;

    public String getSid() {
        return sid;
    }
}
