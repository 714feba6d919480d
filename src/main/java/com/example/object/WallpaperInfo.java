/*
 * Gson model of a paged wallpaper response with page_no, status_code, msg, and an "info" array
 * mapped into wallpaperList.
 */
package com.example.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpaperInfo
{

	@SerializedName("page_no")
	public String page_no;

	@SerializedName("status_code")
	public int status_code;

	@SerializedName("msg")
	public String msg;

	@SerializedName("info")
	public List<WallpaperInfo.Info>wallpaperList;

	/**
	 * One wallpaper entry, holding its auto_id and image url as strings.
	 */
	public class Info
	{
		@SerializedName("auto_id")
		public String auto_id;

		@SerializedName("url")
		public String url;


	}


}
