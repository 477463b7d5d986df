/*
 * Shared static styling for ad views: three pre-rendered backgrounds plus fonts, sizes and a text
 * color. createBackgrounds draws the backgrounds into bitmaps the size of the given frame, and
 * AdDisplayTask reads normalBackground. Until createBackgrounds runs with a non-null frame, the
 * background fields stay null.
 */
package com.ixtavia.android.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

final class AdDrawables
{
	private AdDrawables() { }
	
	/**
	 * Each may also be null after a call whose drawing failed, because createGradientDrawable
	 * returns null on any Throwable.
	 */
	protected static BitmapDrawable normalBackground;
	protected static BitmapDrawable highlightBackground;
	protected static BitmapDrawable accentBackground;
	
	protected static Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	protected static float boldSize = 13.0f;
	protected static Typeface regularTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
	protected static float regularSize = 9.5f;
	protected static int textColor = Color.WHITE;
	
	protected static Bitmap logoBitmap = null;

	/**
	 * Fills the bitmap with backgroundColor and paints the top 43.75% as a top-to-bottom gradient
	 * from the accent at alpha 127 to the full accent. It fills the rest with solid accent, and
	 * with highlight it adds a 3-pixel rounded outline. Drawing uses the frame's own coordinates
	 * inside a bitmap sized width by height, so a frame that does not start at (0,0) is drawn
	 * offset.
	 */
	private static BitmapDrawable createGradientDrawable(final Rect frame, final int backgroundColor, final int accentColor, final boolean highlight)
	{
		try
		{
			BitmapDrawable drawable = null;
			
			Bitmap backgroundBitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
			Canvas backgroundCanvas = new Canvas(backgroundBitmap);
			
			Paint bgPaint = new Paint();			
			bgPaint.setColor(backgroundColor);
			bgPaint.setAntiAlias(true);
			backgroundCanvas.drawRect(frame, bgPaint);
			
			int[] colors = new int[2];
			colors[0] = Color.argb(127, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
			colors[1] = accentColor;
			
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			// For a 48-pixel-high frame at top 0, midBound is (int) 21.0 = 21.
			int midBound = (int)(frame.height() * 0.4375) + frame.top;
			
			gradientDrawable.setBounds(frame.left, frame.top, frame.right, midBound);
			gradientDrawable.draw(backgroundCanvas);
	
			Rect backgroundFrame = new Rect(frame.left, midBound, frame.right, frame.bottom);
			Paint backgroundPaint = new Paint();
			backgroundPaint.setColor(accentColor);		
			backgroundCanvas.drawRect(backgroundFrame, backgroundPaint);
			
			if (highlight)
			{
				Paint outline = new Paint();
				outline.setAntiAlias(true);
				outline.setColor(0xffee7f27);
				outline.setStyle(Paint.Style.STROKE);
				outline.setStrokeWidth(3.0f);
				outline.setPathEffect(new CornerPathEffect(3));
				
				Path frmPath = new Path();
				frmPath.addRoundRect(new RectF(frame), 3.0f, 3.0f, Path.Direction.CW);
				backgroundCanvas.drawPath(frmPath, outline);
			}
			
			drawable = new BitmapDrawable(backgroundBitmap);
			return drawable;
		}
		catch (Throwable ex)
		{
			return null;
		}
	}
	
	public static void createBackgrounds(final Rect frame, final int accentColor)
	{
		if (frame != null)
		{
			normalBackground = createGradientDrawable(frame, Color.WHITE, accentColor, false);
			// The accent background ignores accentColor and uses its own two fixed colors.
			accentBackground = createGradientDrawable(frame, 0xffee7f27, 0xffffb400, false);
			highlightBackground = createGradientDrawable(frame, Color.WHITE, accentColor, true);			
		}
	}
}
