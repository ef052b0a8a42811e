/*
 * Holds Gson's parse of a submitted contest's scores. Each Result names a section and gives rights
 * out of total, so 7 rights with total 10 is 70% for that section.
 */
package com.lorvizo.nihongo.model.exam;

import java.util.List;

/** {"results":[{"section","rights","total"}]}: one result per section of the submitted contest. */
public class ModelGetResultExam {
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        private String section;
        private int rights;
        private int total;

        public String getSection() {
            return section;
        }

        public int getRights() {
            return rights;
        }

        public int getTotal() {
            return total;
        }
    }
}
