package com.galmetra.android.defaults.home.domain;

/**
 * The top user of one ranking.
 */
public class RankList {
    private String statisticType;
    private String rankStatus;
    private String userName;
    private String faceUrl;
    private String oldFaceUrl;

    /**
     * ONLINE_TIME, SCORE, or another type.
     */
    public String getStatisticType() {
        return statisticType;
    }

    /**
     * ENABLE, NOT_EXIST or UNDER_CONSTRUCTION.
     */
    public String getRankStatus() {
        return rankStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOldFaceUrl() {
        return oldFaceUrl;
    }
}
