package com.speedtest.core.model;

/** One step of a speed test: 3 latency (ms), 5 current download speed (KB/s), 6 average speed (KB/s). */
public class SpeedTestStepInfo {
    private final int stepType;
    private final int data;

    public SpeedTestStepInfo(int stepType, int data) {
        this.stepType = stepType;
        this.data = data;
    }

    public int getStepType() {
        return stepType;
    }

    public int getData() {
        return data;
    }
}
