package com.gy.record.beans;

/**
 * Holds a recording's name and time, both as text. The adapter reads them through the getters, and
 * toString prints both fields.
 */
public class Record {
    private String aacName;
    private String aacTime;

    public Record(String aacName, String aacTime) {
        this.aacName = aacName;
        this.aacTime = aacTime;
    }

    public String getAacName() {
        return this.aacName;
    }

    public void setAacName(String aacName) {
        this.aacName = aacName;
    }

    public String getAacTime() {
        return this.aacTime;
    }

    public void setAacTime(String aacTime) {
        this.aacTime = aacTime;
    }

    public String toString() {
        return "Record [aacName=" + this.aacName + ", aacTime=" + this.aacTime + "]";
    }
}
