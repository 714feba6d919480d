/*
 * Database column names kept as string constants so that all code building or reading rows uses
 * one spelling; ID maps to the column "id".
 */
package com.example.utils;

public class DataBaseField {
    public final static String packagename = "packagename";
    public final static String packageid = "packageid";
    public final static String appname = "appname";
    public final static String flag = "flag";
    public final static String icon = "icon";
    public final static String desc = "desc";
    public final static String ID = "id";
    public final static String appsize = "appsize";
    public final static String appicon = "appicon";

}
