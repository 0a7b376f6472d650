/*
 * Draws one board tile as a ViewGroup stacking four full-size ImageViews: a backing fill, the red
 * path art, the blue path art and a hexagon border. setTile looks up each color's artwork and turn
 * count through TileImageManager, and in an image game replaces the blue layer with the tile's
 * slice of the photo from BoardView. Drawables are reloaded at a size from HexagonImageManager
 * when the measured size changes, and children get their bounds in onSizeChanged rather than
 * onLayout. setBoardView has to be called before setTile and before the first reload on measure,
 * since both read the board view.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltavex.hexy.android.libhexy.HXTile;
import com.teltavex.hexy.android.libhexy.HXTilePaths;
import com.teltavex.libalchemy.BitmapUtilities;
import com.teltavex.libalchemy.Color;

import java.util.Random;

public class TileView extends ViewGroup
{

    // Static Variables

    private static Random s_random = new Random();
    /**
     * Shared by every TileView and built once, by the first view constructed, from a 512-pixel
     * backing mask; setHighlighted switches a view between this and the highlight version.
     */
    private static Bitmap s_backingImage = null;
    private static Bitmap s_backingHighlightImage = null;
    private static boolean s_backingImagesInited = false;

    // Instance Variables

    private ImageView m_backingImage = null;
    private ImageView m_tileRedImage = null;
    private ImageView m_tileBlueImage = null;
    private ImageView m_hexBorderImage = null;
    private BoardView m_boardView = null;
    private HXTile m_tile = null;
    private boolean m_highlighted = false;

    private String m_blueImageName;
    private String m_redImageName;

    /**
     * Measured size last used to reload drawables; starting at zero means the first nonzero
     * measure triggers a reload.
     */
    private int m_lastWidth = 0;
    private int m_lastHeight = 0;
    /**
     * Asset size from HexagonImageManager at the last reload; measured sizes that map to the same
     * real size skip the reload.
     */
    private int m_lastRealSize = 0;

    // Constructors

    public TileView(Context context)
    {
        super(context);

        p_init();
    }

    public TileView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        p_init();
    }

    public TileView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        p_init();
    }

    // Getters / Setters

    void setHighlighted(boolean highlighted)
    {
        m_highlighted = highlighted;
        // Only the backing layer changes, and both bitmaps are the shared statics, so no new image
        // is built.
        m_backingImage.setImageBitmap(m_highlighted ? s_backingHighlightImage : s_backingImage);
        invalidate();
    }

    boolean highlighted()
    {
        return m_highlighted;
    }

    void setBoardView(BoardView pBoardView)
    {
        m_boardView = pBoardView;
    }

    void setTile(HXTile tile)
    {
        m_tile = tile;

        HXTilePaths bluePaths = m_tile.nonRotatedBluePaths();
        HXTilePaths redPaths = m_tile.nonRotatedRedPaths();
        TileImageInfo blueTileImageInfo = TileImageManager.blueTileImageInfoForTilePaths(bluePaths);
        TileImageInfo redTileImageInfo = TileImageManager.redTileImageInfoForTilePaths(redPaths);

        // Names are kept so p_resizeDrawables can reload the same artwork at a new size.
        m_blueImageName = blueTileImageInfo.imageName();
        m_redImageName = redTileImageInfo.imageName();
        Drawable blueDrawable = HexagonImageManager.manager().hexagonDrawableWithNameForPixelSize(getContext(), m_blueImageName, getWidth());
        Drawable redDrawable = HexagonImageManager.manager().hexagonDrawableWithNameForPixelSize(getContext(), m_redImageName, getHeight());
        m_tileBlueImage.setImageDrawable(blueDrawable);
        m_tileRedImage.setImageDrawable(redDrawable);
        // Each layer turns 60 degrees per step inside a view that turns by the tile's own
        // rotation, so the angles add: art turned 2 steps on a tile turned 1 shows at 180 degrees.
        m_tileBlueImage.setRotation(blueTileImageInfo.numberOfRotations() * 60);
        m_tileRedImage.setRotation(redTileImageInfo.numberOfRotations() * 60);
        setRotation(m_tile.rotation() * 60);
        // Set after the blue drawable so that the photo slice replaces the path artwork on the
        // blue layer.
        if (m_boardView.isImageGame())
        {
            Bitmap tileImage = m_boardView.tileImageForPosition(m_tile.position());
            m_tileBlueImage.setImageBitmap(tileImage);
        }
        invalidate();
    }

    HXTile tile()
    {
        return m_tile;
    }

    // Overrides

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int tileWidth = getMeasuredWidth();
        int tileHeight = getMeasuredHeight();
        if (m_lastWidth != tileWidth || m_lastHeight != tileHeight)
        {
            // The larger side is passed as the pixel size for every hexagon drawable.
            int maxSize = Math.max(tileWidth, tileHeight);
            p_resizeDrawables(maxSize);

            m_lastWidth = tileWidth;
            m_lastHeight = tileHeight;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every layer fills the whole view; with onLayout empty, this is the only place children
        // get their bounds.
        m_backingImage.layout(0, 0, w, h);
        m_tileRedImage.layout(0, 0, w, h);
        m_tileBlueImage.layout(0, 0, w, h);
        m_hexBorderImage.layout(0, 0, w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    }

    // TileView Methods

    private void p_init()
    {
        // Lets children draw outside this view's bounds instead of being clipped to them.
        setClipChildren(false);

        if (!s_backingImagesInited)
        {
            Bitmap backingMask = HexagonImageManager.manager().hexagonBackingBitmapForPixelSize(getContext(), 512);
            s_backingImage = BitmapUtilities.bitmapFromMaskWithColor(backingMask, Color.colorWithWhiteAlphaPercent(0.9f, 1.f));
            // The normal backing is 90% white at full alpha; the highlight uses the given RGB
            // bytes at full alpha.
            s_backingHighlightImage = BitmapUtilities.bitmapFromMaskWithColor(backingMask, Color.colorWithRGBABytes(203, 217, 218, 255));
            s_backingImagesInited = true;
        }
        m_backingImage = new ImageView(getContext());
        m_backingImage.setImageBitmap(s_backingImage);
        m_backingImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Children are added in drawing order, so later layers draw over earlier ones and the
        // border ends up on top.
        addView(m_backingImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        m_tileRedImage = new ImageView(getContext());
        m_tileRedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(m_tileRedImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        m_tileBlueImage = new ImageView(getContext());
        m_tileBlueImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(m_tileBlueImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        m_hexBorderImage = new ImageView(getContext());
        m_hexBorderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(m_hexBorderImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void p_resizeDrawables(int pSize)
    {
        int realSize = HexagonImageManager.manager().realSizeForPixelSize(pSize);
        if (m_lastRealSize == realSize)
        {
            return;
        }
        m_lastRealSize = realSize;

        // Only this method sets the border image, so the border stays empty until the first
        // reload.
        m_hexBorderImage.setImageDrawable(HexagonImageManager.manager().hexagonBorderForPixelSize(getContext(), pSize));

        Drawable blueDrawable = HexagonImageManager.manager().hexagonDrawableWithNameForPixelSize(getContext(), m_blueImageName, pSize);
        Drawable redDrawable = HexagonImageManager.manager().hexagonDrawableWithNameForPixelSize(getContext(), m_redImageName, pSize);

        // An image game's blue layer holds the tile's piece of the photo, which stays.
        if (!m_boardView.isImageGame())
        {
            m_tileBlueImage.setImageDrawable(blueDrawable);
        }
        m_tileRedImage.setImageDrawable(redDrawable);
    }
}
