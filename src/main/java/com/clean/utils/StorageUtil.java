package com.clean.utils;

/**
 * Converts byte counts for display.
 */
public class StorageUtil {
    private static final String[] SUFFIXES = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Divides by 1024 until the value is under 1024, for example 1572864 bytes is 1.5 MB.
     */
    public static StorageSize convertStorageSize(long size) {
        StorageSize storageSize = new StorageSize();
        float value = size;
        int unit = 0;
        while (value >= 1024 && unit < SUFFIXES.length - 1) {
            value /= 1024;
            unit++;
        }
        storageSize.value = value;
        storageSize.suffix = SUFFIXES[unit];
        return storageSize;
    }
}
