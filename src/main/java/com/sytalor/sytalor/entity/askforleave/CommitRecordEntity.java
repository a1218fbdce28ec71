/*
 * Pairs a person id with a commit marker. Both are strings reached only through plain getters and
 * setters, and neither value is checked.
 */
package com.sytalor.sytalor.entity.askforleave;

public class CommitRecordEntity {
    private String persnId;
    private String isCommit;

    public String getPersnId() {
        return persnId;
    }

    public void setPersnId(String persnId) {
        this.persnId = persnId;
    }

    public String getIsCommit() {
        return isCommit;
    }

    public void setIsCommit(String isCommit) {
        this.isCommit = isCommit;
    }
}
