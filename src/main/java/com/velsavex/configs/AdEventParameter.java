package com.velsavex.configs;

/** The ad id of an ad event, with the error code and message of a failure. */
public class AdEventParameter {
    public String adId;
    public int code;
    public String msg;

    public AdEventParameter(String adId) {
        this.adId = adId;
    }

    public AdEventParameter(String adId, int code, String msg) {
        this.adId = adId;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "adId=" + adId + " code=" + code + " msg=" + msg;
    }
}
