/*
 * Builds the screen shown after a board is won by inflating a fixed layout into itself and
 * exposing each child view through a getter, so the controlling fragment can fill in labels,
 * images and buttons. Each of the three constructors calls p_init, which inflates the layout and
 * then runs the outlet-binding call that pairs the annotated fields with their layout ids. The
 * class holds no logic of its own: text, images, visibility and click handling are all decided by
 * whoever calls the getters.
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
import com.teltavex.hexy.android.ShadowButton;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

/**
 * Extends RelativeLayout so the inflated layout becomes its direct content. All three standard
 * view constructors are provided, so it can be created from code or declared in XML.
 */
public class GameWinFragmentView extends RelativeLayout {

	/**
	 * Each annotated field names a view id inside view_gamewinfragmentview. No code in this class
	 * assigns the fields except the binding call in p_init, so a getter returns whatever that call
	 * stored, or null if nothing was bound for that id.
	 */
	@LayoutOutlet(R.id.gamewinfragmentview_home)
    private Button m_homeButton;

    public Button homeButton() {
        return m_homeButton;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_gametype)
    private TextView m_gameTypeLabel;

    public TextView gameTypeLabel() {
        return m_gameTypeLabel;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_gamesubtype)
    private TextView m_gameSubTypeLabel;

    public TextView gameSubTypeLabel() {
        return m_gameSubTypeLabel;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_boardviewcontainer)
    private RelativeLayout m_boardFinalImageContainerView;

    public RelativeLayout boardFinalImageContainerView() {
        return m_boardFinalImageContainerView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_boardview)
    private ImageView m_boardFinalImageView;

    public ImageView boardFinalImageView() {
        return m_boardFinalImageView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_puzzlecomplete)
    private TextView m_puzzleCompletedLabel;

    public TextView puzzleCompletedLabel() {
        return m_puzzleCompletedLabel;
    }

    /**
     * Unlike the home button, this is a ShadowButton, so callers get ShadowButton-specific methods
     * through its getter.
     */
    @LayoutOutlet(R.id.gamewinfragmentview_playagaincontinue)
    private ShadowButton m_playAgainContinueButton;

    public ShadowButton playAgainContinueButton() {
        return m_playAgainContinueButton;
    }

    /**
     * The side view is the parent of two panels, play-again and continue, whose outlet ids carry
     * its id as a prefix.
     */
    @LayoutOutlet(R.id.gamewinfragmentview_sideview)
    private RelativeLayout m_statContainer;

    public RelativeLayout statContainer() {
        return m_statContainer;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain)
    private RelativeLayout m_playAgainView;

    public RelativeLayout playAgainView() {
        return m_playAgainView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_type)
    private TextView m_playAgainGameTypeLabel;

    public TextView playAgainGameTypeLabel() {
        return m_playAgainGameTypeLabel;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_puzzlescompletedcount)
    private TextView m_playAgainCompletedCountLabel;

    public TextView playAgainCompletedCountLabel() {
        return m_playAgainCompletedCountLabel;
    }

    /**
     * Within the play-again panel, the progress group (bar, badge title, progress text and badge
     * image) and the achieved group below it are separate containers, so each can be shown or
     * hidden as a unit.
     */
    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_progress)
    private RelativeLayout m_playAgainProgressView;

    public RelativeLayout playAgainProgressView() {
        return m_playAgainProgressView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_progress_bar)
    private ProgressBar m_playAgainBadgeProgressView;

    public ProgressBar playAgainBadgeProgressView() {
        return m_playAgainBadgeProgressView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_progress_badge)
    private TextView m_playAgainBadgeProgressTitleLabel;

    public TextView playAgainBadgeProgressTitleLabel() {
        return m_playAgainBadgeProgressTitleLabel;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_progress_progress)
    private TextView m_playAgainBadgeProgressLabel;

    public TextView playAgainBadgeProgressLabel() {
        return m_playAgainBadgeProgressLabel;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_complete)
    private RelativeLayout m_playAgainAcheivedView;

    public RelativeLayout playAgainAcheivedView() {
        return m_playAgainAcheivedView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_complete_image)
    private ImageView m_playAgainAcheivedBadgeView;

    public ImageView playAgainAcheivedBadgeView() {
        return m_playAgainAcheivedBadgeView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_complete_badge)
    private TextView m_playAgainAcheivedBadgeLabel;

    public TextView playAgainAcheivedBadgeLabel() {
        return m_playAgainAcheivedBadgeLabel;
    }

    /**
     * This badge image belongs to the progress group by its id, even though it is declared after
     * the achieved group.
     */
    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_center_progress_badgeimage)
    private ImageView m_playAgainBadgeImageView;

    public ImageView playAgainBadgeImageView() {
        return m_playAgainBadgeImageView;
    }

    /**
     * Five badge images follow, told apart only by the single-letter suffix in their ids; nothing
     * in this class gives those letters a meaning.
     */
    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_badge_x)
    private ImageView m_playAgainBadgeXImageView;

    public ImageView playAgainBadgeXImageView() {
        return m_playAgainBadgeXImageView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_badge_l)
    private ImageView m_playAgainBadgeLImageView;

    public ImageView playAgainBadgeLImageView() {
        return m_playAgainBadgeLImageView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_badge_c)
    private ImageView m_playAgainBadgeCImageView;

    public ImageView playAgainBadgeCImageView() {
        return m_playAgainBadgeCImageView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_badge_d)
    private ImageView m_playAgainBadgeDImageView;

    public ImageView playAgainBadgeDImageView() {
        return m_playAgainBadgeDImageView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_playagain_badge_m)
    private ImageView m_playAgainBadgeMImageView;

    public ImageView playAgainBadgeMImageView() {
        return m_playAgainBadgeMImageView;
    }

    /**
     * The continue panel has its own label and image for an unlocked item, separate from the
     * play-again panel.
     */
    @LayoutOutlet(R.id.gamewinfragmentview_sideview_continue)
    private RelativeLayout m_continueView;

    public RelativeLayout continueView() {
        return m_continueView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_continue_typeunlocked)
    private TextView m_continueUnlockedItemView;

    public TextView continueUnlockedItemView() {
        return m_continueUnlockedItemView;
    }

    @LayoutOutlet(R.id.gamewinfragmentview_sideview_continue_image)
    private ImageView m_continueUnlockedItemImageView;

    public ImageView continueUnlockedItemImageView() {
        return m_continueUnlockedItemImageView;
    }
	
	public GameWinFragmentView(Context context) {
        super(context);
        p_init();
    }

    public GameWinFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p_init();
    }

    public GameWinFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        p_init();
    }

    /**
     * Shared setup for every constructor. It runs after super, so getContext() already returns the
     * context that was passed in.
     */
    private void p_init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a non-null parent and no attach flag, inflate adds the layout's views as children
        // of this view and returns this view itself, so root and this are the same object here.
        View root = inflater.inflate(R.layout.view_gamewinfragmentview, this);
        // Binding has to come after inflation, because the ids it looks up only exist once the
        // layout's views are in the tree.
        LayoutHelpers.attachOutletsToViewForObject(root, this);
    }
}
