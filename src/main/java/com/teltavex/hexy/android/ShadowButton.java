/*
 * Draws a text button with a separate shadow image under it that moves toward the button while a
 * finger is held down. The constructors call p_init, which stacks three children (shadow image,
 * text button, press overlay), applies XML attributes, and caches the resting shadow offset.
 * onMeasure and onLayout use that offset to shrink the button and overlay and to shift the shadow.
 * The touch listener swaps the runtime adjustment and overlay alpha on down and up, then requests
 * layout so onLayout redraws the shadow. Clicks on the inner text view play a sound before
 * forwarding to the listener stored by setOnClickListener.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.Color;

public class ShadowButton extends RelativeLayout
{
	/**
	 * Inner text view that receives touches and clicks; the outer layout's own click handling is
	 * bypassed by the setOnClickListener override.
	 */
	private TextView m_button = null;
	private ImageView m_shadowImage = null;
	/**
	 * Overlay covering the button; it stays at alpha 0 until pressed and either shows a pressed
	 * image or dims with black.
	 */
	private View     m_buttonPressedView = null;
	/**
	 * Drawable resource id for the pressed overlay; 0 means none was given, which selects the
	 * dimming path on press.
	 */
	private int      m_buttonPressedViewImage = 0;

	/**
	 * Resting shadow offset in pixels, set at the end of p_init; onMeasure subtracts it from the
	 * available size.
	 */
	private Point m_shadowOffset = new Point(0, 0);
	/**
	 * Extra shift added to the shadow only while pressed; it is (0, 0) at rest.
	 */
	private Point m_shadowOffsetRuntimeAdjustment = new Point(0, 0);
	private int m_buttonLeftEdgeInset = 0;
	private float m_fontSize = 0.0f;
	private boolean m_smallShadowOffset = false;
	private OnClickListener m_onClickListener = null;
	private boolean m_soundDisabled = false;

	public void setButtonText(String text)
	{
		m_button.setText(text);
	}

	public ShadowButton(Context context)
	{
		super(context);
		p_init(null, 0);
	}

	public ShadowButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		p_init(attrs, 0);
	}

	public ShadowButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		p_init(attrs, defStyle);
	}

	public void disableSoundOnButton()
	{
		m_soundDisabled = true;
	}

	/**
	 * Locking swaps to the lock drawable and disables the text view, which also makes
	 * p_setButtonColor's state list show the locked text colour.
	 */
	public void setButtonLocked(boolean locked)
	{
		if(locked)
		{
			m_button.setBackgroundResource(R.drawable.button_main_lock);
		}
		else
		{
			m_button.setBackgroundResource(R.drawable.button_main);
		}

		m_button.setEnabled(!locked);
	}

	/**
	 * Stores the listener instead of passing it to the superclass, so only taps on the inner text
	 * view trigger it.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener)
	{
		m_onClickListener = onClickListener;
	}

	/**
	 * Takes the spec sizes as the final size whatever the spec mode, then measures every child
	 * exactly at that size minus the shadow offset; for example 200×80 with offset (6, 8) gives
	 * children 194×72.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);

		int x = m_shadowOffset.x;
		int y = m_shadowOffset.y;

		int widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(width - x, MeasureSpec.EXACTLY);
		int heightMeasureSpecChild = MeasureSpec.makeMeasureSpec(height - y, MeasureSpec.EXACTLY);

		m_button.measure(widthMeasureSpecChild, heightMeasureSpecChild);
		m_buttonPressedView.measure(widthMeasureSpecChild, heightMeasureSpecChild);
		m_shadowImage.measure(widthMeasureSpecChild, heightMeasureSpecChild);
	}

	/**
	 * Button and overlay sit at the top-left; the shadow is the same size but moved by offset plus
	 * adjustment. At rest with offset x 6 its left is 6; pressed with a pressed offset of 2 the
	 * adjustment is -4 and its left becomes 2.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int x = m_shadowOffset.x;
		int y = m_shadowOffset.y;
		int adjWidth = width - x;
		int adjHeight = height - y;
		int adjX = m_shadowOffsetRuntimeAdjustment.x;
		int adjY = m_shadowOffsetRuntimeAdjustment.y;

		m_button.layout(0, 0, adjWidth, adjHeight);
		m_buttonPressedView.layout(0, 0, adjWidth, adjHeight);
		m_shadowImage .layout(x + adjX, y + adjY, adjWidth + x + adjX, adjHeight + y + adjY);
	}

	/**
	 * Must run before any layout pass, because onMeasure and onLayout dereference the three child
	 * views created here.
	 */
	void p_init(AttributeSet attrs, int defStyle)
	{
		// Added first so it is drawn beneath the button; the pressed overlay, added last, is drawn
		// over both.
		m_shadowImage = new ImageView(getContext());
		m_shadowImage.setImageResource(R.drawable.button_main_shadow);
		m_shadowImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.addView(m_shadowImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		m_button = new TextView(getContext());
		m_button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		m_button.setBackgroundResource(R.drawable.button_main);
		this.addView(m_button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		m_buttonPressedView = new View(getContext());
		m_buttonPressedView.setBackgroundColor(Color.blackColor().intColor());
		m_buttonPressedView.setAlpha(0);
		this.addView(m_buttonPressedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Sets a default text colour that an XML button_text_color attribute may replace further
		// down.
		p_setButtonColor(ColorManager.buttonTextColor().intColor());

		m_fontSize = 30;
		m_buttonLeftEdgeInset = 0;

		setBackgroundColor(Color.clearColor().intColor());
		// Sound effects are turned off on the text view because p_playClickSound plays its own
		// click.
		m_button.setSoundEffectsEnabled(false);

		m_button.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
				{
					p_moveShadowInwards();
				}
				else if(event.getActionMasked() == MotionEvent.ACTION_UP)
				{
					p_moveShadowDefault();
				}
				else if(event.getActionMasked() == MotionEvent.ACTION_OUTSIDE || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
				{
					p_moveShadowDefault();
				}

				// Returning false leaves the event to the text view, so its normal click handling
				// still fires onClick.
				return false;
			}
		});

		m_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				p_playClickSound();
				if(m_onClickListener != null)
				{
					// The forwarded listener always receives null rather than a view.
					m_onClickListener.onClick(null);
				}
			}
		});

		// Clearing the transformation method shows the text exactly as set.
		m_button.setTransformationMethod(null);
		m_button.setTypeface(null, Typeface.BOLD);

		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowButton, defStyle, 0);

		String buttonText = null;
		int buttonBackgroundResID = 0;
		int shadowBackgroundResID = 0;
		int buttonColor = 0;
		int bottomPadding = 0;

		try
		{
			buttonText = a.getString(R.styleable.ShadowButton_button_text);
			buttonBackgroundResID = a.getResourceId(R.styleable.ShadowButton_button_background, 0);
			shadowBackgroundResID = a.getResourceId(R.styleable.ShadowButton_shadow_background, 0);
			m_smallShadowOffset = a.getBoolean(R.styleable.ShadowButton_small_shadow_offset, false);
			buttonColor = a.getColor(R.styleable.ShadowButton_button_text_color, 0);
			m_fontSize = a.getDimensionPixelSize(R.styleable.ShadowButton_font_size, 30);
			m_buttonLeftEdgeInset = a.getDimensionPixelSize(R.styleable.ShadowButton_left_edge_inset, 0);
			m_buttonPressedViewImage = a.getResourceId(R.styleable.ShadowButton_pressed_text_color, 0);
			// Bottom padding falls back to the ShadowButton_TextBottomPadding dimension when the
			// attribute is absent.
			bottomPadding = a.getDimensionPixelSize(R.styleable.ShadowButton_bottom_text_padding, getResources().getDimensionPixelSize(R.dimen.ShadowButton_TextBottomPadding));
		}
		finally
		{
			// The TypedArray is recycled in finally so it is returned even if a read throws.
			a.recycle();
		}

		if(buttonText != null)
		{
			m_button.setText(buttonText);
		}

		if(buttonBackgroundResID != 0)
		{
			m_button.setBackgroundResource(buttonBackgroundResID);
		}

		if(shadowBackgroundResID != 0)
		{
			m_shadowImage.setImageResource(shadowBackgroundResID);
		}

		if(m_buttonPressedViewImage != 0)
		{
			m_buttonPressedView.setBackgroundResource(m_buttonPressedViewImage);
		}

		m_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);
		m_button.setPadding(m_buttonLeftEdgeInset, 0, 0, bottomPadding);

		// A colour of 0 counts as not given, so a fully transparent colour set in XML keeps the
		// default.
		if(buttonColor != 0)
		{
			p_setButtonColor(buttonColor);
		}

		// Computed last because p_shadowOffset depends on m_smallShadowOffset, which is read from
		// the attributes above.
		m_shadowOffset = p_shadowOffset();
	}

	private void p_moveShadowInwards()
	{
		// If we have an image use that, otherwise just fade
		if(m_buttonPressedViewImage != 0)
		{
			m_buttonPressedView.setAlpha(1.0f);
		}
		else
		{
			m_buttonPressedView.setAlpha(0.2f);
		}

		// requestLayout after changing the adjustment is what makes onLayout move the shadow;
		// measured sizes are unaffected.
		m_shadowOffsetRuntimeAdjustment = p_shadowOffsetRuntimeAdjustForPress();
		requestLayout();
	}

	private void p_moveShadowDefault()
	{
		m_buttonPressedView.setAlpha(0);
		m_shadowOffsetRuntimeAdjustment = new Point(0, 0);
		requestLayout();
	}

	private void p_playClickSound()
	{
		if(m_soundDisabled)
		{
			return;
		}

		SoundManager.playSoundWithID(getContext(), SoundID.ButtonClick);
	}

	private Point p_shadowOffset()
	{
		if(m_smallShadowOffset)
		{
			return new Point(getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_SmallNormal_x), getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_SmallNormal_y));
		}
		else
		{
			return new Point(getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_Normal_x), getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_Normal_y));
		}
	}

	/**
	 * Returns pressed offset minus resting offset, so adding it to the resting offset in onLayout
	 * places the shadow at the pressed offset.
	 */
	private Point p_shadowOffsetRuntimeAdjustForPress()
	{
		Point shadowOffAdj = new Point();

		Point offset = p_shadowOffset();

		if(m_smallShadowOffset)
		{
			shadowOffAdj.x = (offset.x * -1) + getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_SmallPressed_x);
			shadowOffAdj.y = (offset.y * -1) + getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_SmallPressed_y);
		}
		else
		{
			shadowOffAdj.x = (offset.x * -1) + getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_Pressed_x);
			shadowOffAdj.y = (offset.y * -1) + getResources().getDimensionPixelOffset(R.dimen.ShadowDistance_Pressed_y);
		}

		return shadowOffAdj;
	}

	/**
	 * Entries match in order: the first state set (not enabled) gives the locked colour; the empty
	 * set matches everything else and must stay last.
	 */
	private void p_setButtonColor(int normalColor)
	{
		int[][] btnColorState = new int[2][];
		int[] btnColors = new int[2];

		btnColorState[0] = new int[] {-android.R.attr.state_enabled};
		btnColorState[1] = new int[] {};
		btnColors[0] = ColorManager.buttonLockedTextColor().intColor();
		btnColors[1] = normalColor;

		ColorStateList btnColorStates = new ColorStateList(btnColorState, btnColors);
		m_button.setTextColor(btnColorStates);
	}
}
