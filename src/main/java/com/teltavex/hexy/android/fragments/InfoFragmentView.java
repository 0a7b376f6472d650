/*
 * Builds the info screen's view tree. Each constructor calls p_init, which inflates the layout
 * into this RelativeLayout and binds the @LayoutOutlet fields. The getters then hand those
 * subviews to the owning fragment.
 */
package com.teltavex.hexy.android.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.ShadowButton;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

public class InfoFragmentView extends RelativeLayout {
    // Public subviews
    @LayoutOutlet(R.id.infofragmentview_home) private Button m_homeButton;
    @LayoutOutlet(R.id.infofragmentview_appname) private TextView m_appNameLabel;
    @LayoutOutlet(R.id.infofragmentview_version) private TextView m_versionLabel;
    @LayoutOutlet(R.id.infofragmentview_copyright) private TextView m_copyrightLabel;
    /**
     * The feedback and visit-site buttons are ShadowButton, so their getters give callers that
     * type rather than a plain Button.
     */
    @LayoutOutlet(R.id.infofragmentview_feedback) private ShadowButton m_feedbackButton;
    @LayoutOutlet(R.id.infofragmentview_visitsite) private ShadowButton m_visitSiteButton;

    public Button homeButton() {
        return m_homeButton;
    }
    public TextView appNameLabel() {
        return m_appNameLabel;
    }
    public TextView versionLabel() {
        return m_versionLabel;
    }
    public TextView copyrightLabel() {
        return m_copyrightLabel;
    }
    public ShadowButton feedbackButton() {
        return m_feedbackButton;
    }
    public ShadowButton visitSiteButton() {
        return m_visitSiteButton;
    }

    // Constructors
    public InfoFragmentView(Context context) {
        super(context);
        p_init();
    }
    public InfoFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p_init();
    }
    public InfoFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        p_init();
    }

    private void p_init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children directly to this layout, and the
        // returned view is this layout itself.
        View myView = inflater.inflate(R.layout.view_infofragmentview, this);
        // Fills the outlet fields from the children just added. Nothing else assigns them, so
        // every getter depends on this step.
        LayoutHelpers.attachOutletsToViewForObject(myView, this);
    }
}
