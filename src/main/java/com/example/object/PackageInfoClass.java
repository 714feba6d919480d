/*
 * Mutable holder for one installed app's name, id, icon string, package name and size.
 * getAppssize/setAppssize read and write the long size field; status is public with no accessors.
 */
package com.example.object;

public class PackageInfoClass
{
	
	 public boolean status;
	 private String Appname;
	 private String AppId;
	 private String AppsIcon;
	 private String AppsPackagename;
	 private long size;
	 
	 
	 public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getAppname() {
		return Appname;
	}
	public void setAppname(String appname) {
		Appname = appname;
	}
	public long getAppssize() {
		return size;
	}
	public void setAppssize(long size) {
		this.size = size;
	}
	public String getAppsIcon() {
		return AppsIcon;
	}
	public void setAppsIcon(String appsIcon) {
		AppsIcon = appsIcon;
	}
	
	public String getAppsPackagename() {
		return AppsPackagename;
	}
	public void setAppsPackagename(String appsPackagename) {
		AppsPackagename = appsPackagename;
	}
    	 
}
