/*
 * Holds Gson's parse of the branch list. Each Branch keeps the four string fields of one branch,
 * and any field missing from the JSON stays null.
 */
package com.lorvizo.nihongo.model.branchCenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The center's branches: {"branches":[{"_id","name","address","phone"}]}. */
public class ModelGetBranch {
    private List<Branch> branches;

    public List<Branch> getBranches() {
        return branches;
    }

    public static class Branch {
        /**
         * Maps the JSON key "_id" onto id, because Gson otherwise matches keys to field names
         * exactly.
         */
        @SerializedName("_id")
        private String id;
        private String name;
        private String address;
        private String phone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }
}
