package com.example.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The theme server's reply to the theme list request.
 */
public class ThemeInfo
{

	@SerializedName("status_code")
	public int status_code;

	@SerializedName("msg")
	public String msg;

	@SerializedName("info")
	public List<ThemeInfo.Info> listInfo;

	public class Info
	{
		@SerializedName("t_banner")
		public String t_banner;

		@SerializedName("t_name")
		public String t_name;

		@SerializedName("theme_id")
		public String theme_id;

		@SerializedName("t_packagename")
		public String t_packagename;
	}
}
