/*
 * Inflates the home menu layout into itself and exposes the logo and six ShadowButtons through
 * getters. HomeFragment uses these getters to wire clicks, lock states and entrance animations.
 * Each constructor calls p_init, which inflates view_homefragmentview into this view and then
 * binds the annotated fields by id.
 */
package com.teltavex.hexy.android.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.ShadowButton;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

public class HomeFragmentView extends RelativeLayout {
	
	/**
	 * The fields are assigned only through the binding call in p_init, so a getter returns null
	 * for any id that call did not bind.
	 */
	@LayoutOutlet(R.id.homefragmentview_logo)
    private ImageView m_logoImageView;

    public ImageView logoImageView() {
        return m_logoImageView;
    }

    @LayoutOutlet(R.id.homefragmentview_info)
    private ShadowButton m_infoButton;

    public ShadowButton infoButton() {
        return m_infoButton;
    }

    @LayoutOutlet(R.id.homefragmentview_playsmall)
    private ShadowButton m_playSmallButton;

    public ShadowButton playSmallButton() {
        return m_playSmallButton;
    }

    @LayoutOutlet(R.id.homefragmentview_playmedium)
    private ShadowButton m_playMediumButton;

    public ShadowButton playMediumButton() {
        return m_playMediumButton;
    }

    @LayoutOutlet(R.id.homefragmentview_playlarge)
    private ShadowButton m_playLargeButton;

    public ShadowButton playLargeButton() {
        return m_playLargeButton;
    }

    @LayoutOutlet(R.id.homefragmentview_picpuzzle)
    private ShadowButton m_picPuzzleButton;

    public ShadowButton picPuzzleButton() {
        return m_picPuzzleButton;
    }

    @LayoutOutlet(R.id.homefragmentview_settings)
    private ShadowButton m_settingsButton;

    public ShadowButton settingsButton() {
        return m_settingsButton;
    }
	
	public HomeFragmentView(Context context) {
        super(context);
        p_init();
    }

    public HomeFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p_init();
    }

    public HomeFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        p_init();
    }

    /**
     * This is shared by all three constructors and runs after super, so getContext() returns the
     * context that was passed in.
     */
    private void p_init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the parent attaches the layout's views directly to this view, and
        // inflate then returns this view, which is what the binding call receives.
        View root = inflater.inflate(R.layout.view_homefragmentview, this);
        LayoutHelpers.attachOutletsToViewForObject(root, this);
    }
}
