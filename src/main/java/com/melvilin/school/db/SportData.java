/*
 * Holds one heart-rate sample: hr is the reading and mt its time, which StageData.takeSample
 * compares with Date.getTime() values, so mt is read as epoch milliseconds.
 */
package com.melvilin.school.db;

/**
 * 运动数据，心率数据( heart_rate_data)
 */
public class SportData {

    /**
     * {
     * "value": 150,
     * "stamp_time": 107891154545
     * }
     */

    private int hr;
    private long mt;

    public SportData(int hr, long mt) {
        this.hr = hr;
        this.mt = mt;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public long getMt() {
        return mt;
    }

    public void setMt(long mt) {
        this.mt = mt;
    }
}
