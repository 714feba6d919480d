/*
 * Mutable holder for one list entry's name, type, icon ids and paths. The field behind
 * getUrl/setUrl is a Drawable; the String link lives in onlineurl.
 */
package com.example.object;

import android.graphics.drawable.Drawable;

public class AppData
 {

	public String name;
	public int type;
    private Drawable url;
    public int icon;
    public String path;
    public String onlineurl;
    public int selectedicon;
	
    public Drawable getUrl()
    {
        return url;
    }

    public void setUrl(Drawable url)
    {
        this.url = url;
    }

    
    public String getOnlineUrl()
    {
        return onlineurl;
    }

    public void setOnlineUrl(String url)
    {
        this.onlineurl = url;
    }
	
 }
