/*
 * Custom RelativeLayout that inflates the game-choose layout into itself and hands its child views
 * to GameChooseFragment through plain getters. Every constructor ends in p_init, so the annotated
 * fields are filled whether the view is created from code or from XML, and they keep pointing at
 * the same children afterwards.
 */
package com.teltavex.hexy.android.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.ShadowButton;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

public class GameChooseFragmentView extends RelativeLayout {

    /**
     * Shows the game type text that the fragment sets.
     */
    @LayoutOutlet(R.id.gamechoosefragmentview_size)
    private TextView m_gameTypeLabel;

    /**
     * Home button; the fragment routes both it and the back key to the home transition.
     */
    @LayoutOutlet(R.id.gamechoosefragmentview_home)
    private Button m_homeButton;

    /**
     * The three variant buttons. Each badge row below belongs to one of them and is faded and
     * moved together with it by the fragment.
     */
    @LayoutOutlet(R.id.gamechoosefragmentview_curve)
    private ShadowButton m_curveButton;

    @LayoutOutlet(R.id.gamechoosefragmentview_line)
    private ShadowButton m_lineButton;

    @LayoutOutlet(R.id.gamechoosefragmentview_both)
    private ShadowButton m_bothButton;

    /**
     * Five badge images per variant, in X, L, C, D, M order in each row. The fragment swaps their
     * drawables between locked and earned in viewWillTransitionAppear.
     */
    @LayoutOutlet(R.id.gamechoosefragmentview_curve_x)
    private ImageView m_curveBadgeXImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_curve_l)
    private ImageView m_curveBadgeLImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_curve_c)
    private ImageView m_curveBadgeCImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_curve_d)
    private ImageView m_curveBadgeDImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_curve_m)
    private ImageView m_curveBadgeMImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_line_x)
    private ImageView m_lineBadgeXImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_line_l)
    private ImageView m_lineBadgeLImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_line_c)
    private ImageView m_lineBadgeCImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_line_d)
    private ImageView m_lineBadgeDImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_line_m)
    private ImageView m_lineBadgeMImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_both_x)
    private ImageView m_bothBadgeXImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_both_l)
    private ImageView m_bothBadgeLImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_both_c)
    private ImageView m_bothBadgeCImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_both_d)
    private ImageView m_bothBadgeDImageView;

    @LayoutOutlet(R.id.gamechoosefragmentview_both_m)
    private ImageView m_bothBadgeMImageView;

    /**
     * The getters return the inflated children as they are. They are non-null only after p_init
     * has bound the outlets, which every constructor does.
     */
    public TextView gameTypeLabel() { return m_gameTypeLabel; }

    public Button homeButton() { return m_homeButton; }

    public ShadowButton curveButton() { return m_curveButton; }
    public ShadowButton lineButton() { return m_lineButton; }
    public ShadowButton bothButton() { return m_bothButton; }

    public ImageView curveBadgeXImageView() { return m_curveBadgeXImageView; }
    public ImageView curveBadgeLImageView() { return m_curveBadgeLImageView; }
    public ImageView curveBadgeCImageView() { return m_curveBadgeCImageView; }
    public ImageView curveBadgeDImageView() { return m_curveBadgeDImageView; }
    public ImageView curveBadgeMImageView() { return m_curveBadgeMImageView; }
    public ImageView lineBadgeXImageView() { return m_lineBadgeXImageView; }
    public ImageView lineBadgeLImageView() { return m_lineBadgeLImageView; }
    public ImageView lineBadgeCImageView() { return m_lineBadgeCImageView; }
    public ImageView lineBadgeDImageView() { return m_lineBadgeDImageView; }
    public ImageView lineBadgeMImageView() { return m_lineBadgeMImageView; }
    public ImageView bothBadgeXImageView() { return m_bothBadgeXImageView; }
    public ImageView bothBadgeLImageView() { return m_bothBadgeLImageView; }
    public ImageView bothBadgeCImageView() { return m_bothBadgeCImageView; }
    public ImageView bothBadgeDImageView() { return m_bothBadgeDImageView; }
    public ImageView bothBadgeMImageView() { return m_bothBadgeMImageView; }

    /**
     * The three standard View constructors cover creation from code and from XML, and each defers
     * to p_init.
     */
    public GameChooseFragmentView(Context context) {
        super(context);
        p_init();
    }

    public GameChooseFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p_init();
    }

    public GameChooseFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        p_init();
    }

    private void p_init() {
        // Inflating with this view as root attaches the layout's content as its children, and
        // inflate then returns this view itself.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_gamechoosefragmentview, this);
        // Binds the @LayoutOutlet fields above to the inflated children by their ids.
        LayoutHelpers.attachOutletsToViewForObject(view, this);
    }
}
