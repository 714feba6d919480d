/*
 * Holds the library entry name shared by the gesture screens and a helper that blurs a bitmap with
 * RenderScript into a new same-size drawable.
 */
package com.example.gesturelock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class GestureConstant
{
	/**
	 * Entry name that the confirm screen's Cancel removes from the gesture library.
	 */
	public static String GesterName = "GesterPattern";

	/**
	 * Clamps r into (0, 25] first: for example, 30 becomes 25 and 0 or negative becomes 0.1. It
	 * then blurs src into a new bitmap.
	 */
	public static Drawable createBitmap_ScriptIntrinsicBlur(Bitmap src, float r, Context c)
	{

		// Radius range (0 < r <= 25)
		if (r <= 0)
		{
			r = 0.1f;
		}
		else if (r > 25)
		{
			r = 25.0f;
		}

		// The output bitmap has the source dimensions and uses 4 bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		RenderScript renderScript = RenderScript.create(c);

		Allocation blurInput = Allocation.createFromBitmap(renderScript, src);
		Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

		// U8_4 matches the four 8-bit channels of ARGB_8888 pixels.
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		blur.setInput(blurInput);
		blur.setRadius(r); // radius must be 0 < r <= 25
		blur.forEach(blurOutput);

		blurOutput.copyTo(bitmap);
		// Destroying the context after copyTo releases it, so the allocations must not be used
		// after this point.
		renderScript.destroy();

		return new BitmapDrawable(c.getResources(), bitmap);
	}
}
