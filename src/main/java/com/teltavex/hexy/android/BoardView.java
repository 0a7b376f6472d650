package com.teltavex.hexy.android;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.hexy.android.libhexy.HXGame;
import com.teltavex.hexy.android.libhexy.HXGameDelegate;
import com.teltavex.hexy.android.libhexy.HXTile;
import com.teltavex.hexy.android.libhexy.HXTilePosition;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.RectHelpers;
import com.teltavex.libalchemy.compatibility.android_api_21.android.util.Size;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows one TileView per board tile, maps touches to tiles and animates rotations reported through
 * HXGameDelegate.
 */
public class BoardView extends RelativeLayout implements HXGameDelegate
	{
	public interface AnimationCompletion
		{
		void finished();
		}


	// Constructors
	public BoardView(Context context)
		{
		super(context);
		p_init();
		}

	public BoardView(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		p_init();
		}

	public BoardView(Context context, AttributeSet attrs, int defStyleAttr)
		{
		super(context, attrs, defStyleAttr);
		p_init();
		}


	// Accessors
	public void setInputEnabled(boolean inputEnabled)
		{
		m_inputEnabled = inputEnabled;
		}

	public boolean inputEnabled()
		{
		return m_inputEnabled;
		}


	/**
	 * Can be called repeatedly; image definitions are built from the image set at call time, so
	 * setCustomImage must come first for image games.
	 */
	public void setBoard(HXBoard board)
		{
		m_board = board;

		// @NOTE: this function can be called multiple times
		if (m_imageDefinitionsCache != null)
			{
			m_imageDefinitionsCache = null;
			}

		// if the board is using an image, then generate the image defs.
		if (m_board.isImageGame())
			{
			m_imageDefinitionsCache = TileImageGenerator.tileImageDefinitionsForImage(getContext(), m_customImage, m_board);
			}

		// create the necessary UI
		p_reloadUI();
		}


	public void reloadAllTiles()
		{
		// ungracefully toss/create as necessary
		p_reloadUI();
		}


	public void setCustomImage(Bitmap image)
		{
		m_customImage = image;
		}


	public boolean isImageGame()
		{
		return m_board.isImageGame();
		}


	/**
	 * Linear search of the image definitions, which exist only after setBoard on an image game;
	 * returns null when no definition matches.
	 */
	Bitmap tileImageForPosition(HXTilePosition tilePos)
		{
		Bitmap tileImage = null;
		for (TileImageDefinition def : m_imageDefinitionsCache)
			{
			if (def.position().equals(tilePos))
				{
				tileImage = def.image();
				break;
				}
			}
		return tileImage;
		}


	/**
	 * Fades from fully transparent to opaque over 330 ms; the completion runs without regard to
	 * the cancel flag.
	 */
	public void animateInWithCompletion(final AnimationCompletion completion)
		{
		ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
		alphaAnimation.setDuration(330);	// @FIXME: magic
		alphaAnimation.addListener(new AnimatorCompletionListener()
			{
			@Override
			public void onAnimationCompleted(Animator animation, boolean wasSuccess)
				{
				if (completion != null)
					{
					completion.finished();
					}
				}
			});
		alphaAnimation.start();
		}


	// Overrides
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
		// The measured size must be set before p_calculateBaseFrame, which reads the measured
		// bounds; each tile is then forced to the exact tile size whatever the parent offered.
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Take all the space offered
		setMeasuredDimension(width, height);

		if (m_board == null)
			{
			return;
			}

		p_calculateBaseFrame();

		Size tileSize = p_tileSize();
		int widthMeasureSpecExact = View.MeasureSpec.makeMeasureSpec(tileSize.getWidth(), View.MeasureSpec.EXACTLY);
		int heightMeasureSpecExact = View.MeasureSpec.makeMeasureSpec(tileSize.getHeight(), View.MeasureSpec.EXACTLY);

		// Ensure child views are sized correctly
		for (TileView tile : m_tiles)
			{
			tile.measure(widthMeasureSpecExact, heightMeasureSpecExact);
			}
		}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
		// update the frames of each image
		if (m_board == null)
			{
			return;
			}

		// Frames come from m_baseFrame as computed in the last onMeasure.
		for (TileView tile : m_tiles)
			{
			Rect frame = p_frameForTilePosition(tile.tile().position());
			tile.layout(frame.left, frame.top, frame.right, frame.bottom);
			}
		}


	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event)
		{
		// Only ACTION_DOWN acts; while input is disabled the down is still consumed but no tile
		// turns.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
			if (!m_inputEnabled)
				{
				return true;
				}

			int x = (int) event.getX();
			int y = (int) event.getY();

			HXTilePosition tilePos = p_tilePositionForPoint(new Point(x, y));

			// A touch outside every tile yields the -999 sentinel position, which matches no tile,
			// so nothing happens.
			TileView tilev = p_tileAtPosition(tilePos);
			if (tilev != null)
				{
				if (m_currentFrontTileView.get() != tilev)
					{
					// Raising the tapped tile keeps its spinning hexagon drawn over overlapping
					// neighbours.
					bringChildToFront(tilev);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
						{
						// force redraw for versions below KitKat after resorting the view in the view hierarchy
						requestLayout();
						invalidate();
						}
					m_currentFrontTileView = new WeakReference<TileView>(tilev);
					}

				SoundManager.playSoundWithID(getContext(), SoundID.HexagonSpin);

				// The on-screen turn is animated from gameDidRotateTileAt, not here.
				m_board.rotateTileAt(tilev.tile().position());
				}
			}

		return super.onTouchEvent(event);
		}

	// HXGameDelegate Overrides
	@Override
	public void gameDidWin(HXGame game)
		{

		}

	@Override
	public void gameDidRotateTileAt(HXGame game, HXTilePosition position)
		{
		p_didRotateAtPosition(position);
		}


	// Private Methods
	private void p_init()
		{
		setInputEnabled(true);

		m_tiles = new ArrayList<TileView>();
		m_tilesCache = new ArrayList<TileView>();
		}


	/**
	 * Old views are hidden and stacked for reuse rather than removed, so the child list only grows
	 * to the largest board shown.
	 */
	private void p_reloadUI()
		{
		// Remove the existing TileViews
		for (TileView tv : m_tiles)
			{
			m_tilesCache.add(tv);
			tv.setVisibility(GONE);
			}
		m_tiles.clear();

		// Create/reuse TileViews
		for (HXTile tile : m_board.tiles())
			{
			TileView tileView = p_getOrCreateTileView();
			tileView.setBoardView(this);
			tileView.setVisibility(VISIBLE);
			tileView.setTile(tile);

			m_tiles.add(tileView);
			}

		// force size setting
		requestLayout();
		invalidate();
		}


	/**
	 * Reuses the most recently stacked view first; new views start GONE at 0x0 and get their real
	 * size from onMeasure.
	 */
	private TileView p_getOrCreateTileView()
		{
		if (m_tilesCache.size() > 0)
			{
			TileView tv = m_tilesCache.get(m_tilesCache.size() - 1);
			m_tilesCache.remove(m_tilesCache.size() - 1);
			return tv;
			}

		TileView tileView = new TileView(getContext());
		tileView.setVisibility(GONE);
		LayoutParams params = new LayoutParams(0, 0);
		addView(tileView, params);
		return tileView;
		}


	private Rect p_bounds()
		{
		return RectHelpers.rectFromXYWidthHeight(0, 0, getWidth(), getHeight());
		}


	private Rect p_measuredBounds()
		{
		return RectHelpers.rectFromXYWidthHeight(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}


	/**
	 * Worked example: a board 10 units wide and 8 high uses 8 × 0.85 = 6.8; with a 1000 px wide
	 * image frame the base frame is 1000 × 6.8 / 10 = 680 px tall, then shifted by half the height
	 * difference to centre it.
	 */
	private void p_calculateBaseFrame()
		{
		// ImageFrame - the largest frame with the board's aspect ratio that fits into the measured bounds
		// BaseFrame - the part of the image frame, vertically centered, that the scaled board height takes up

		float boardWidth = m_board.tilesBoardWidth();
		float boardHeight = m_board.tilesBoardHeight();

		// Calculate the necessary basic scale from the board to the required total size
		float yScale = YSpaceUsedPercent;   // How much of the board height to use up
		float scaledHeight = boardHeight * yScale;
		float useHeight = scaledHeight + (1.0f - yScale); // padded by the unused fraction so the frame fits

		Size requiredImageSize = new Size((int) boardWidth, (int) useHeight);
		m_imageFrame = RectHelpers.rectAspectFitForSize(p_measuredBounds(), requiredImageSize);

		// Calculate the base frame
		m_baseFrame = new Rect(m_imageFrame);
		float curveHeight = ((float) m_baseFrame.width()) * (scaledHeight / boardWidth);
		m_baseFrame.bottom = m_baseFrame.top + ((int) curveHeight);

		int deltaHeight = (int) ((m_imageFrame.height() - m_baseFrame.height()) / 2.0f);     // this acts to center the 'inner' image
		m_baseFrame.top += deltaHeight;
		m_baseFrame.bottom += deltaHeight;
		}


	private Size p_tileSize()
		{
		return (m_board == null) ? new Size(0, 0) : TileLayout.imageSizeForBoard(m_board, m_baseFrame);
		}


	private Rect p_frameForTilePosition(HXTilePosition pos)
		{
		return (m_board == null) ? new Rect(0, 0, 0, 0) : TileLayout.imageFrameForTilePosition(pos, m_board, m_baseFrame);
		}


	private static class PrivateTileViewWithDistance
		{
		public float distance;
		public WeakReference<TileView> tileView;
		}


	/**
	 * Hexagon bounding boxes overlap and both edges are inclusive, so a point can fall in several;
	 * the one whose centre is nearest wins.
	 */
	private HXTilePosition p_tilePositionForPoint(Point point)
		{
		ArrayList<TileView> tileViewsForPoint = new ArrayList<TileView>(); // could be 0,1,2,3 cells, we'll have to choose based on distance
		for (TileView tileView : m_tiles)
			{
			if ((tileView.getLeft() <= point.x) && (point.x <= tileView.getRight()))
				{
				if ((tileView.getTop() <= point.y) && (point.y <= tileView.getBottom()))
					{
					tileViewsForPoint.add(tileView);
					}
				}
			}

		if (tileViewsForPoint.size() == 0)
			{
			return new HXTilePosition(-999, -999, -999);
			}
		else if (tileViewsForPoint.size() == 1)
			{
			return tileViewsForPoint.get(0).tile().position();
			}
		else
			{
			// more than 1, need to resolve this uncertainty (space intersection) by distance
			TileView bestTileView = null;
			// Larger than any on-screen distance, so the first candidate always replaces it.
			float bestDistance = 1000000000;
			for (TileView tileView : tileViewsForPoint)
				{
				Point loc = new Point(
						tileView.getLeft() + (tileView.getWidth() / 2),
						tileView.getTop() + (tileView.getHeight() / 2));
				float deltaX = (loc.x - point.x);
				float deltaY = (loc.y - point.y);
				float euclidDist = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

				if (euclidDist < bestDistance)
					{
					bestDistance = euclidDist;
					bestTileView = tileView;
					}
				}

			return bestTileView.tile().position();
			}
		}


	/**
	 * Relies on HXTilePosition.equals; null when no shown tile has the position.
	 */
	private TileView p_tileAtPosition(HXTilePosition tilePos)
		{
		for (TileView tv : m_tiles)
			{
			if (tv.tile().position().equals(tilePos))
				{
				return tv;
				}
			}
		return null;
		}


	/**
	 * The tile stays highlighted until its 200 ms turn ends.
	 */
	private void p_didRotateAtPosition(HXTilePosition position)
		{
		final TileView tileView = p_tileAtPosition(position);
		tileView.setHighlighted(true);

		// Correct the input value for animation
		float curRotation = tileView.getRotation();
		float setRotation = tileView.tile().angleDegrees();

		// Example: from 300° to 0° the animation runs -60° to 0°, continuing forward instead of
		// unwinding.
		if (setRotation < curRotation)
			{
			// If we're changing from a high-to-low angle, we want to do a '360' change so that it looks like it's changing in a spiral instead of jumping back.
			curRotation -= 360.0f;
			}
		ObjectAnimator hexagonRotationAnimation = ObjectAnimator.ofFloat(tileView, "rotation", curRotation, setRotation);
		hexagonRotationAnimation.setDuration(200);
		hexagonRotationAnimation.addListener(new AnimatorCompletionListener()
			{
			@Override
			public void onAnimationCompleted(Animator animation, boolean wasSuccess)
				{
				tileView.setHighlighted(false);
				}
			});
		hexagonRotationAnimation.start();
		}


	// Private Data
	private HXBoard m_board;

	private Rect m_imageFrame;
	private Rect m_baseFrame;

	/**
	 * 0.85 keeps 85% of the board height for the base frame; see p_calculateBaseFrame.
	 */
	private static final float YSpaceUsedPercent = 0.85f;       // This is the amount of the real height that we're actually going to use vertically
	private static final float XOverlapPercent = 0.25f;
	private boolean m_inputEnabled;

	private ArrayList<TileView> m_tiles;                        // TileViews currently shown on the board
	private ArrayList<TileView> m_tilesCache;                   // hidden TileViews kept in a stack for reuse
	/**
	 * Starts empty so the first tapped tile is always raised.
	 */
	private WeakReference<TileView> m_currentFrontTileView = new WeakReference<TileView>(null);     // This is the hexagon that is currently in front of the others

	private Bitmap m_customImage;

	private static final boolean ShowDebugView = false;
	private static final double DegToRad = (Math.PI / 180.0);

	private ArrayList<TileImageDefinition> m_imageDefinitionsCache;
	}
