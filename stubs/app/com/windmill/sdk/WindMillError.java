// Stand-in for the WindMill ad SDK (not served here): a load error.
package com.windmill.sdk;

public class WindMillError {
    private final String message;

    public WindMillError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
