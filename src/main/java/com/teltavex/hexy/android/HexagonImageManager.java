/*
 * Loads hexagon mask, backing and named overlay images from assets, choosing the smallest prepared
 * pixel size that covers the request. Decoded bitmaps go into one shared LRU cache keyed by asset
 * path, so a given image is decoded once until it is evicted. A single instance is created when
 * the class loads, and its constructor sizes the cache at one eighth of the heap limit, counted in
 * kilobytes. Each loader logs an IOException and returns null.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public class HexagonImageManager
	{
	public static HexagonImageManager manager()
		{
		return s_manager;
		}

	// Public Methods
	public Bitmap hexagonMaskForPixelSize(Context context, int in_pixelSize)
		{
		// Rounds the request up to a bucket: e.g. 100 becomes 128, which loads
		// "Hexagon/128/hexagon_mask.png".
		int imageWidth = p_imagePixelSizeToUse(in_pixelSize);
		String maskImageName = String.format("Hexagon/%d/hexagon_mask.png", imageWidth);

		try
			{
			Bitmap bitmap = s_bitmapCache.get(maskImageName);
			if (bitmap == null)
				{
				try (InputStream stream = context.getAssets().open(maskImageName))
					{
					bitmap = BitmapFactory.decodeStream(stream);
					}
				s_bitmapCache.put(maskImageName, bitmap);
				}

			return bitmap;
			}
		catch (IOException e)
			{
			Log.e("HexagonImageManager", Log.getStackTraceString(e));
			return null;
			}
		}


	public Bitmap hexagonBackingBitmapForPixelSize(Context context, int in_pixelSize)
		{
		int imageWidth = p_imagePixelSizeToUse(in_pixelSize);
		String backingImageName = String.format("Hexagon/%d/hexagon_backing.png", imageWidth);

		try
			{
			Bitmap bitmap = s_bitmapCache.get(backingImageName);
			if (bitmap == null)
				{
				try (InputStream stream = context.getAssets().open(backingImageName))
					{
					bitmap = BitmapFactory.decodeStream(stream);
					}
				s_bitmapCache.put(backingImageName, bitmap);
				}

			return bitmap;
			}
		catch (IOException e)
			{
			Log.e("HexagonImageManager", Log.getStackTraceString(e));
			return null;
			}
		}


	public Drawable hexagonBorderForPixelSize(Context c, int in_pixelSize)
		{
		return hexagonDrawableWithNameForPixelSize(c, "hexagon_border", in_pixelSize);
		}


	public Drawable hexagonDrawableWithNameForPixelSize(Context c, String in_name, int in_pixelSize)
		{
		int imageWidth = p_imagePixelSizeToUse(in_pixelSize);
		String imageName = String.format("Hexagon/%d/%s.png", imageWidth, in_name);

		try
			{
			Bitmap bitmap = s_bitmapCache.get(imageName);
			if (bitmap == null)
				{
				try (InputStream stream = c.getAssets().open(imageName))
					{
					bitmap = BitmapFactory.decodeStream(stream);
					}
				s_bitmapCache.put(imageName, bitmap);
				}

			// Each call wraps the cached bitmap in a new drawable, so the drawables are separate
			// objects but share the same pixels.
			return new BitmapDrawable(c.getResources(), bitmap);
			}
		catch (IOException e)
			{
			Log.e("HexagonImageManager", Log.getStackTraceString(e));
			return null;
			}
		}


	/**
	 * Tells callers the bucket size the loaded images will actually have, e.g. 300 gives 256.
	 */
	public int realSizeForPixelSize(int in_pixelSize)
		{
		return p_imagePixelSizeToUse(in_pixelSize);
		}


	// Private Methods
	private HexagonImageManager()
		{
		// Counted in kilobytes to match sizeOf below; e.g. a 256 MB heap gives 262144 KB and a
		// 32768 KB cache.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int sizeInKB = maxMemory / 8;

		s_bitmapCache = new LruCache<String, Bitmap>(sizeInKB)
			{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
				{
				return bitmap.getByteCount() / 1024;
				}
			};
		}


	/**
	 * Returns the first listed size at least as large as the request, and any request above 256 is
	 * clamped to 256.
	 */
	private int p_imagePixelSizeToUse(int in_requestPixelSize)
		{
		for (int s : s_pixelSizes)
			{
			if (in_requestPixelSize <= s)
				{
				return s;
				}
			}
		// fell through, use max
		return s_pixelSizes[s_pixelSizes.length - 1];
		}


	// Private Data
	static int[] s_pixelSizes = new int[] { 64, 96, 128, 192, 256 };

	private static LruCache<String, Bitmap> s_bitmapCache = null;
	/**
	 * Must stay after s_bitmapCache: statics initialise in order, and the constructor's cache
	 * would otherwise be reset to null.
	 */
	private static HexagonImageManager s_manager = new HexagonImageManager();
	}
