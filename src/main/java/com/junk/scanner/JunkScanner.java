package com.junk.scanner;

/** The app's scan state, one instance for the whole app. */
public class JunkScanner {
    private static final JunkScanner INSTANCE = new JunkScanner();
    private float testNet;

    public static JunkScanner getInstance() {
        return INSTANCE;
    }

    /** The last measured download speed, in MB/s. */
    public void setTestNet(float testNet) {
        this.testNet = testNet;
    }
}
