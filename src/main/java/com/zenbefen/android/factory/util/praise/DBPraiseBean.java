package com.zenbefen.android.factory.util.praise;

/**
 * A row of the local praise table.
 */
public class DBPraiseBean {
    private final String praiseNum;

    public DBPraiseBean(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }
}
