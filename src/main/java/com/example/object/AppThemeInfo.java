/*
 * Gson model for a JSON object whose "data" array becomes listdata, each element holding string
 * id, title, description and icon.
 */
package com.example.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppThemeInfo
{	
	@SerializedName("data")
	public List<Data> listdata;
	
	public class Data
	{
		@SerializedName("id")
		public String Id;
		
		@SerializedName("title")
		public String Title;

		@SerializedName("description")
		public String Description;

		@SerializedName("icon")
		public String Icon;
		
	}
}
