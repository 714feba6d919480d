/*
 * Holds one theme's images keyed by package name: pattern and digit backgrounds in normal and
 * active states, plus ten bitmaps img_0 to img_9. Every field is public and also has a getter and
 * setter, so callers can use either. Nothing is loaded here; all fields start null until set.
 */
package com.example.object;

import android.graphics.Bitmap;

public class ThemeDisplay 
{
    public Bitmap pattern_noraml, pattern_active, digit_bg, pattern_bg, digit_bg_noraml, digit_bg_active;    
    public String packagename;
    public Bitmap img_0, img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8, img_9;


	public Bitmap getImg_0() {
		return img_0;
	}

	public void setImg_0(Bitmap img_0) {
		this.img_0 = img_0;
	}

	public Bitmap getImg_1() {
		return img_1;
	}

	public void setImg_1(Bitmap img_1) {
		this.img_1 = img_1;
	}

	public Bitmap getImg_2() {
		return img_2;
	}

	public void setImg_2(Bitmap img_2) {
		this.img_2 = img_2;
	}

	public Bitmap getImg_3() {
		return img_3;
	}

	public void setImg_3(Bitmap img_3) {
		this.img_3 = img_3;
	}

	public Bitmap getImg_4() {
		return img_4;
	}

	public void setImg_4(Bitmap img_4) {
		this.img_4 = img_4;
	}

	public Bitmap getImg_5() {
		return img_5;
	}

	public void setImg_5(Bitmap img_5) {
		this.img_5 = img_5;
	}

	public Bitmap getImg_6() {
		return img_6;
	}

	public void setImg_6(Bitmap img_6) {
		this.img_6 = img_6;
	}

	public Bitmap getImg_7() {
		return img_7;
	}

	public void setImg_7(Bitmap img_7) {
		this.img_7 = img_7;
	}

	public Bitmap getImg_8() {
		return img_8;
	}

	public void setImg_8(Bitmap img_8) {
		this.img_8 = img_8;
	}

	public Bitmap getImg_9() {
		return img_9;
	}

	public void setImg_9(Bitmap img_9) {
		this.img_9 = img_9;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public Bitmap getPattern_noraml() {
		return pattern_noraml;
	}

	public void setPattern_noraml(Bitmap pattern_noraml) {
		this.pattern_noraml = pattern_noraml;
	}

	public Bitmap getPattern_active() {
		return pattern_active;
	}

	public void setPattern_active(Bitmap pattern_active) {
		this.pattern_active = pattern_active;
	}

	public Bitmap getDigit_bg() {
		return digit_bg;
	}

	public void setDigit_bg(Bitmap digit_bg) {
		this.digit_bg = digit_bg;
	}

	public Bitmap getPattern_bg() {
		return pattern_bg;
	}

	public void setPattern_bg(Bitmap pattern_bg) {
		this.pattern_bg = pattern_bg;
	}



	public Bitmap getDigit_bg_noraml() {
		return digit_bg_noraml;
	}

	public void setDigit_bg_noraml(Bitmap digit_bg_noraml) {
		this.digit_bg_noraml = digit_bg_noraml;
	}

	public Bitmap getDigit_bg_active() {
		return digit_bg_active;
	}

	public void setDigit_bg_active(Bitmap digit_bg_active) {
		this.digit_bg_active = digit_bg_active;
	}

	/**
	 * Leaves every field null; callers fill it through setters or direct assignment.
	 */
	public ThemeDisplay() {
	}



    @Override
    public String toString() {
        return "ThemeDisplay{" +
                "pattern_noraml=" + pattern_noraml +
                ", pattern_active=" + pattern_active +
                ", digit_bg=" + digit_bg +
                ", pattern_bg=" + pattern_bg +
                ", digit_bg_noraml=" + digit_bg_noraml +
                ", digit_bg_active=" + digit_bg_active +
                ", packagename='" + packagename + '\'' +
                ", img_0=" + img_0 +
                ", img_1=" + img_1 +
                ", img_2=" + img_2 +
                ", img_3=" + img_3 +
                ", img_4=" + img_4 +
                ", img_5=" + img_5 +
                ", img_6=" + img_6 +
                ", img_7=" + img_7 +
                ", img_8=" + img_8 +
                ", img_9=" + img_9 +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(o!=null && o instanceof ThemeDisplay){
            return this.getPackagename().equals(((ThemeDisplay)o).getPackagename());
        }
        return false;
    }
}
