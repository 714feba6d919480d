package com.example.utils;

/**
 * One intruder photo: the package of the locked app, the photo's path and when it was taken.
 */
public class Hack {
    private final String app;
    private final String path;
    private final String timestamp;

    public Hack(String app, String path, String timestamp) {
        this.app = app;
        this.path = path;
        this.timestamp = timestamp;
    }

    public String getApp() {
        return app;
    }

    public String getPath() {
        return path;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
