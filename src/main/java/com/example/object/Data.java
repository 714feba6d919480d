package com.example.object;

/**
 * A key and its data: for an app backup, the app's label and its package name.
 */
public class Data {
    private String key;
    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
