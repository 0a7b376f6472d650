/*
 * A RelativeLayout that inflates its own child layout into itself and binds the annotated fields
 * to those children. The fragment reaches the children only through the getters. All three
 * constructors call p_init, so the fields are bound whichever constructor layout inflation
 * chooses. The fragment attaches listeners to the size buttons, restyles their text and hexagon
 * views, fills the grid and fades the title, grid and button containers when moving into the game.
 */
package com.teltavex.hexy.android.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.hexy.android.R;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class GamePictureChooseFragmentView extends RelativeLayout {

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_home)
    private Button m_homeButton = null;

    /**
     * A grid type that supports footer views, which the fragment uses to add space for the banner
     * below the images.
     */
    @LayoutOutlet(R.id.gamepicturechoosefragmentview_grid)
    private GridViewWithHeaderAndFooter m_gridView = null;

    /**
     * The clickable area for the small size. Its text and hexagon are separate fields, because
     * p_selectGameType restyles them on their own.
     */
    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_small_button)
    private View m_smallGameTypeButton;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_small_text)
    private TextView m_smallGameTypeText;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_medium_button)
    private View m_mediumGameTypeButton;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_medium_text)
    private TextView m_mediumGameTypeText;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_large_button)
    private View m_largeGameTypeButton;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_large_text)
    private TextView m_largeGameTypeText;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_title)
    private TextView m_picPuzzleTitleLabel = null;

    /**
     * Shown while the worker thread queries images and hidden when the list is swapped in.
     */
    @LayoutOutlet(R.id.gamepicturechoosefrgamentview_gridloadingindicator)
    private ProgressBar m_gridLoadingIndicator;

    /**
     * Made visible only when a load finishes with no images.
     */
    @LayoutOutlet(R.id.gamepicturechoosefragmentview_nopictures)
    private TextView m_noPicturesMessageLabel;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_small_hex)
    private ImageView m_smallHexagon;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_medium_hex)
    private ImageView m_mediumHexagon;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_large_hex)
    private ImageView m_largeHexagon;

    /**
     * The size-selection container and its shadow are faded separately when moving into the game
     * and restored afterwards.
     */
    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_container)
    private View m_buttonsContainerView;

    @LayoutOutlet(R.id.gamepicturechoosefragmentview_sizeselect_container_shadow)
    private View m_buttonsContainerShadowView;

    public Button homeButton() {
        return m_homeButton;
    }

    public TextView picPuzzleTitleLabel() {
        return m_picPuzzleTitleLabel;
    }

    public View smallGameTypeButton() { return m_smallGameTypeButton; }

    public View mediumGameTypeButton() { return m_mediumGameTypeButton; }

    public View largeGameTypeButton() { return m_largeGameTypeButton; }

    public ImageView smallHexagon() { return m_smallHexagon; }

    public ImageView mediumHexagon() { return m_mediumHexagon; }

    public ImageView largeHexagon() { return m_largeHexagon; }

    public GridViewWithHeaderAndFooter gridView() { return m_gridView; }

    public View buttonsContainerView() { return m_buttonsContainerView; }

    public View buttonsContainerShadowView() { return m_buttonsContainerShadowView; }

    public TextView smallGameTypeText() { return m_smallGameTypeText; }

    public TextView mediumGameTypeText() { return m_mediumGameTypeText; }

    public TextView largeGameTypeText() { return m_largeGameTypeText; }

    public ProgressBar gridLoadingIndicator() { return m_gridLoadingIndicator; }

    public TextView noPicturesMessageLabel() { return m_noPicturesMessageLabel; }

    public GamePictureChooseFragmentView(Context context) {
        super(context);
        p_init();
    }

    public GamePictureChooseFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p_init();
    }

    public GamePictureChooseFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        p_init();
    }

    /**
     * When inflate is given this view as the root, it attaches the children to this view and
     * returns this view, so the outlet lookup searches this view's own children.
     */
    void p_init() {
        View container = LayoutInflater.from(getContext())
                .inflate(R.layout.view_gamepicturechoosefragmentview, this);

        LayoutHelpers.attachOutletsToViewForObject(container, this);
    }
}
