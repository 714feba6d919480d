package com.clean.utils;

/**
 * A size as a number and its unit, for example 1.5 and "MB".
 */
public class StorageSize {
    public float value;
    public String suffix;
}
