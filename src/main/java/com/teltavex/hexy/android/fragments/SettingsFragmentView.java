/*
 * Builds the settings screen's view tree. Each constructor calls p_init, which inflates the layout
 * into this RelativeLayout and binds the three @LayoutOutlet fields that the getters expose to
 * SettingsFragment.
 */
package com.teltavex.hexy.android.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.ShadowButton;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

public class SettingsFragmentView extends RelativeLayout {
    // Public subviews
    @LayoutOutlet(R.id.settingsfragmentview_home) private Button m_homeButton;

    public Button homeButton() {
        return m_homeButton;
    }

    /**
     * This is a ShadowButton, so SettingsFragment can call setButtonText and disableSoundOnButton
     * on it.
     */
    @LayoutOutlet(R.id.settingsfragmentview_sound) private ShadowButton m_soundButton;

    public ShadowButton soundButton() {
        return m_soundButton;
    }

    @LayoutOutlet(R.id.settingsfragmentview_removeads) private ShadowButton m_removeAdsButton;

    public ShadowButton removeAdsButton() {
        return m_removeAdsButton;
    }

    // Constructors
    public SettingsFragmentView(Context context) {
        super(context);
        p_init();
    }
    public SettingsFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p_init();
    }
    public SettingsFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        p_init();
    }

    // Private
    private void p_init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as the root, the children join this layout directly, so no extra wrapper view
        // sits between them.
        View myView = inflater.inflate(R.layout.view_settingsfragmentview, this);
        // The outlet fields are assigned nowhere else, so the getters rely on this step.
        LayoutHelpers.attachOutletsToViewForObject(myView, this);
    }
}
