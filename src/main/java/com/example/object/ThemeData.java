package com.example.object;

/**
 * One theme of the theme list that PrefUtils keeps as JSON. Two entries are equal when their
 * package names are, so a probe holding only the package name finds its entry.
 */
public class ThemeData {
    public String packagename;
    public String banner_img;
    public String banner_name;
    public String theme_id;
    public boolean is_download;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public boolean getIs_download() {
        return is_download;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThemeData)) {
            return false;
        }
        String other = ((ThemeData) o).packagename;
        return packagename == null ? other == null : packagename.equals(other);
    }

    @Override
    public int hashCode() {
        return packagename == null ? 0 : packagename.hashCode();
    }
}
