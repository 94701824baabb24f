package com.speedtest.core.model;

/** Results of one speed test: latency in ms (-1 when unknown), speeds in KB/s. */
public class SpeedInfo {
    private int netDelay;
    private int maxSpeed;
    private int averageSpeed;

    public int getNetDelay() {
        return netDelay;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }
}
