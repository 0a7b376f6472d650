/*
 * Runs the screen where the player picks a line, curve or combined variant of the game type
 * received through transitionSetUserData, with a row of five badge images under each variant
 * button. The root activity drives it. transitionSetUserData must come first, because every other
 * method reads m_params. viewWillTransitionAppear then picks locked or earned badge drawables from
 * the win statistics, and animateTransitionSourceViewControllerCompletion slides the rows in. A
 * variant press writes the chosen sub type into the shared parameter object and starts the game
 * transition, and animateTransitionTargetViewControllerCompletion reads that sub type back to keep
 * the chosen row on screen longest before handing the completion on to the game screen.
 */
package com.teltavex.hexy.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.teltavex.hexy.android.BadgeType;
import com.teltavex.hexy.android.Config;
import com.teltavex.hexy.android.FlurryProxy;
import com.teltavex.hexy.android.GameFragmentParameters;
import com.teltavex.hexy.android.GameSubType;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.ShadowButton;
import com.teltavex.hexy.android.SoundID;
import com.teltavex.hexy.android.SoundManager;
import com.teltavex.hexy.android.StatisticsManager;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.util.HashMap;
import java.util.Map;

public class GameChooseFragment extends RootEmbedFragment {

    /**
     * Filled by LayoutHelpers from the annotated id during onCreateView, not by any assignment
     * here, so it stays null until then.
     */
    @SuppressWarnings("unused")
    @LayoutOutlet(R.id.gamechoosefragment_view)
    private GameChooseFragmentView m_rootView;

    /**
     * Parameters for the game being chosen. Only transitionSetUserData sets the reference; the
     * variant buttons change it in place and pass the same object on to the game transition.
     */
    private GameFragmentParameters m_params;

// MARK: - RootEmbedFragment Interface

    @Override
    public void transitionSetUserData(String identifier, Object data) {
        // The cast assumes the caller sends a GameFragmentParameters for this screen; any other
        // type throws ClassCastException.
        m_params = (GameFragmentParameters) data;
        m_rootView.gameTypeLabel().setText(m_params.gameType.toString());
    }

    @Override
    public void animateTransitionTargetViewControllerCompletion(final String identifier, final RootEmbedFragment targetEmbedFragment, final Completion completion) {
        // Any transition other than into the game, such as back to home, is a plain 330 ms
        // cross-fade of both screens, after which this method calls the completion itself.
        if ( !identifier.equals("TransitionGameChooseToGame") ) {
            this.view().setAlpha(1.0f);
            targetEmbedFragment.view().setAlpha(0.0f);
            ObjectAnimator sourceAnimator = ObjectAnimator.ofFloat(this.view(), "alpha", 1.0f, 0.0f);
            sourceAnimator.setDuration(330);

            ObjectAnimator targetAnimator = ObjectAnimator.ofFloat(targetEmbedFragment.view(), "alpha", 0.0f, 1.0f);
            targetAnimator.setDuration(330);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(sourceAnimator, targetAnimator);
            animatorSet.addListener(new AnimatorCompletionListener() {
                @Override
                public void onAnimationCompleted(Animator animator, boolean completed) {
                    // A null completion is allowed and is simply skipped.
                    if ( completion != null )
                        completion.didComplete();
                }
            });
            animatorSet.start();
            return;
        }

        // Going into the game, the game screen is hidden now and shown only after the chosen row
        // has faded, when it runs its own entrance animation.
        targetEmbedFragment.view().setAlpha(0.0f);

        // One row per variant, with the button first and then its five badges. The loops below
        // rely on index 0 being the button, both to recognise the selected row and to attach the
        // hand-off.
        final View[][] itemViews = new View[][] {
                { m_rootView.curveButton(), m_rootView.curveBadgeXImageView(), m_rootView.curveBadgeLImageView(), m_rootView.curveBadgeCImageView(), m_rootView.curveBadgeDImageView(), m_rootView.curveBadgeMImageView() },
                { m_rootView.lineButton(), m_rootView.lineBadgeXImageView(), m_rootView.lineBadgeLImageView(), m_rootView.lineBadgeCImageView(), m_rootView.lineBadgeDImageView(), m_rootView.lineBadgeMImageView() },
                { m_rootView.bothButton(), m_rootView.bothBadgeXImageView(), m_rootView.bothBadgeLImageView(), m_rootView.bothBadgeCImageView(), m_rootView.bothBadgeDImageView(), m_rootView.bothBadgeMImageView() }
        };

        final View selectedView;
        // The sub type written by the button press decides which row stays on screen longest.
        if ( m_params.gameSubType == GameSubType.Both )
            selectedView = m_rootView.bothButton();
        else if ( m_params.gameSubType == GameSubType.Curve )
            selectedView = m_rootView.curveButton();
        else if ( m_params.gameSubType == GameSubType.Line )
            selectedView = m_rootView.lineButton();
        else
            selectedView = null;

        for ( View[] views : itemViews ) {
            // Rows that were not picked fade out at once over 500 ms.
            if ( views[0] != selectedView ) {
                for ( View view : views ) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                    animator.setDuration(500);
                    animator.start();
                }
            } else {
                // The picked row waits 1000 ms and then fades over 250 ms, so it stands alone on
                // screen from 500 ms until it is gone at 1250 ms.
                for ( View view : views ) {
                    final Runnable finalCompletionAnimation;
                    // Only the button's animator carries the hand-off, so it runs once per
                    // transition, not once per badge.
                    if ( view == views[0] ) {
                        finalCompletionAnimation = new Runnable() {
                            @Override
                            public void run() {
                                // Reveal the game screen and let it animate in, passing the
                                // completion on so that the game side decides when the whole
                                // transition is done.
                                targetEmbedFragment.view().setAlpha(1.0f);
                                targetEmbedFragment.animateTransitionSourceViewControllerCompletion(identifier, GameChooseFragment.this, completion);
                            }
                        };
                    } else
                        finalCompletionAnimation = null;

                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                    animator.setDuration(250);
                    animator.setStartDelay(1000);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addListener(new AnimatorCompletionListener() {
                        @Override
                        public void onAnimationCompleted(Animator animator, boolean completed) {
                            if ( finalCompletionAnimation != null )
                                finalCompletionAnimation.run();
                        }
                    });
                    animator.start();
                }
            }
        }
    }

    @Override
    public void animateTransitionSourceViewControllerCompletion(String identifier, RootEmbedFragment sourceEmbedFragment, final Completion completion) {
        // On arrival, the title and home button fade in over 330 ms while the three rows rise into
        // place below.
        m_rootView.gameTypeLabel().setAlpha(0.0f);
        m_rootView.homeButton().setAlpha(0.0f);

        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(m_rootView.gameTypeLabel(), "alpha", 0.0f, 1.0f);
        animator.setDuration(330);
        animator.start();
        animator = ObjectAnimator.ofFloat(m_rootView.homeButton(), "alpha", 0.0f, 1.0f);
        animator.setDuration(330);
        animator.start();

        final View[][] itemViews = new View[][] {
                { m_rootView.curveButton(), m_rootView.curveBadgeXImageView(), m_rootView.curveBadgeLImageView(), m_rootView.curveBadgeCImageView(), m_rootView.curveBadgeDImageView(), m_rootView.curveBadgeMImageView() },
                { m_rootView.lineButton(), m_rootView.lineBadgeXImageView(), m_rootView.lineBadgeLImageView(), m_rootView.lineBadgeCImageView(), m_rootView.lineBadgeDImageView(), m_rootView.lineBadgeMImageView() },
                { m_rootView.bothButton(), m_rootView.bothBadgeXImageView(), m_rootView.bothBadgeLImageView(), m_rootView.bothBadgeCImageView(), m_rootView.bothBadgeDImageView(), m_rootView.bothBadgeMImageView() }
        };

        // All 18 row views are hidden up front, so a row still waiting on its start delay does not
        // show at its final spot.
        for ( View[] views : itemViews )
            for ( View view : views )
                view.setAlpha(0.0f);

        long delay = 0;
        // Each view starts this many pixels below its laid-out y and rises to it, so getY must
        // already hold the final position when this runs.
        float translationDistance = this.getResources().getDimensionPixelOffset(R.dimen.AnimationTranslationDistance_y);
        for ( View[] views : itemViews ) {
            for ( View view : views ) {
                float originalY = view.getY();
                animator = ObjectAnimator.ofFloat(view, "y", originalY + translationDistance, originalY);
                animator.setDuration(400);
                // The delay grows by 100 ms per row, not per view. Rows start at 0, 100 and 200 ms
                // and, lasting 400 ms each, end at 400, 500 and 600 ms.
                animator.setStartDelay(delay);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();

                Runnable finalCompletionAnimation = null;
                // The combined row starts last, so its button's fade-in ends at 600 ms with the
                // last of the views, and it is the one that reports completion.
                if ( view == m_rootView.bothButton() ) {
                    finalCompletionAnimation = new Runnable() {
                        @Override
                        public void run() {
                            if ( completion != null )
                                completion.didComplete();
                        }
                    };
                }

                animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
                animator.setDuration(400);
                animator.setStartDelay(delay);
                animator.setInterpolator(new DecelerateInterpolator());
                // Copied to a final local so that the anonymous listener can capture it.
                final Runnable finalCompletionAnimation1 = finalCompletionAnimation;
                animator.addListener(new AnimatorCompletionListener() {
                    @Override
                    public void onAnimationCompleted(Animator animator, boolean completed) {
                        if ( finalCompletionAnimation1 != null )
                            finalCompletionAnimation1.run();
                    }
                });
                animator.start();

            }
            delay += 100;
        }
    }

    @Override
    public void viewWillTransitionAppear(String identifier) {
        // Win counts are read per variant of the current game type, and each count is tested
        // against all five badges, so a badge shows as earned when that variant's wins qualify for
        // it.
        StatisticsManager manager = StatisticsManager.manager();
        int curveNumberOfWins = manager.gamesWonWithType(m_params.gameType, GameSubType.Curve);
        int lineNumberOfWins = manager.gamesWonWithType(m_params.gameType, GameSubType.Line);
        int bothNumberOfWins = manager.gamesWonWithType(m_params.gameType, GameSubType.Both);
        m_rootView.curveBadgeXImageView().setImageResource(p_imageIDForBadge(BadgeType.X, manager.hasWonBadgeWithNumberOfWins(BadgeType.X, curveNumberOfWins), GameSubType.Curve));
        m_rootView.curveBadgeLImageView().setImageResource(p_imageIDForBadge(BadgeType.L, manager.hasWonBadgeWithNumberOfWins(BadgeType.L, curveNumberOfWins), GameSubType.Curve));
        m_rootView.curveBadgeCImageView().setImageResource(p_imageIDForBadge(BadgeType.C, manager.hasWonBadgeWithNumberOfWins(BadgeType.C, curveNumberOfWins), GameSubType.Curve));
        m_rootView.curveBadgeDImageView().setImageResource(p_imageIDForBadge(BadgeType.D, manager.hasWonBadgeWithNumberOfWins(BadgeType.D, curveNumberOfWins), GameSubType.Curve));
        m_rootView.curveBadgeMImageView().setImageResource(p_imageIDForBadge(BadgeType.M, manager.hasWonBadgeWithNumberOfWins(BadgeType.M, curveNumberOfWins), GameSubType.Curve));

        m_rootView.lineBadgeXImageView().setImageResource(p_imageIDForBadge(BadgeType.X, manager.hasWonBadgeWithNumberOfWins(BadgeType.X, lineNumberOfWins), GameSubType.Line));
        m_rootView.lineBadgeLImageView().setImageResource(p_imageIDForBadge(BadgeType.L, manager.hasWonBadgeWithNumberOfWins(BadgeType.L, lineNumberOfWins), GameSubType.Line));
        m_rootView.lineBadgeCImageView().setImageResource(p_imageIDForBadge(BadgeType.C, manager.hasWonBadgeWithNumberOfWins(BadgeType.C, lineNumberOfWins), GameSubType.Line));
        m_rootView.lineBadgeDImageView().setImageResource(p_imageIDForBadge(BadgeType.D, manager.hasWonBadgeWithNumberOfWins(BadgeType.D, lineNumberOfWins), GameSubType.Line));
        m_rootView.lineBadgeMImageView().setImageResource(p_imageIDForBadge(BadgeType.M, manager.hasWonBadgeWithNumberOfWins(BadgeType.M, lineNumberOfWins), GameSubType.Line));

        m_rootView.bothBadgeXImageView().setImageResource(p_imageIDForBadge(BadgeType.X, manager.hasWonBadgeWithNumberOfWins(BadgeType.X, bothNumberOfWins), GameSubType.Both));
        m_rootView.bothBadgeLImageView().setImageResource(p_imageIDForBadge(BadgeType.L, manager.hasWonBadgeWithNumberOfWins(BadgeType.L, bothNumberOfWins), GameSubType.Both));
        m_rootView.bothBadgeCImageView().setImageResource(p_imageIDForBadge(BadgeType.C, manager.hasWonBadgeWithNumberOfWins(BadgeType.C, bothNumberOfWins), GameSubType.Both));
        m_rootView.bothBadgeDImageView().setImageResource(p_imageIDForBadge(BadgeType.D, manager.hasWonBadgeWithNumberOfWins(BadgeType.D, bothNumberOfWins), GameSubType.Both));
        m_rootView.bothBadgeMImageView().setImageResource(p_imageIDForBadge(BadgeType.M, manager.hasWonBadgeWithNumberOfWins(BadgeType.M, bothNumberOfWins), GameSubType.Both));

    }

// MARK: - RootFragment Interface

    @Override
    public boolean onBackPressed() {
        // Back does the same as the home button.
        p_homePressed();
        return true;
    }

// MARK: - Fragment Interface

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_gamechoose, container, false);
        // This must run before the listeners below, since it is what fills m_rootView.
        LayoutHelpers.attachOutletsToViewForObject(view, this);

        m_rootView.homeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_homePressed();
            }
        });
        m_rootView.lineButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_linePressed();
            }
        });
        m_rootView.curveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_curvePressed();
            }
        });
        m_rootView.bothButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_bothPressed();
            }
        });

        return view;
    }

// MARK: - Internal

    private void p_homePressed() {
        // Home sends no user data, so the home screen receives null.
        SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
        this.rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameChooseToHome", null);
    }

    private void p_linePressed() {
        // Logs the press, with the game type's text as the Size parameter, before starting the
        // game.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("Size", m_params.gameType.toString());
        FlurryProxy.logEvent("SelectLinePressed", parameters);

        // The sub type is set before the transition because
        // animateTransitionTargetViewControllerCompletion reads it from this same object to pick
        // the row to keep.
        m_params.gameSubType = GameSubType.Line;
        this.rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameChooseToGame", m_params);
    }

    private void p_curvePressed() {
        // Same flow as p_linePressed, for the curve variant.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("Size", m_params.gameType.toString());
        FlurryProxy.logEvent("SelectCurvePressed", parameters);

        m_params.gameSubType = GameSubType.Curve;
        this.rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameChooseToGame", m_params);
    }

    private void p_bothPressed() {
        // Same flow as p_linePressed, for the combined variant.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("Size", m_params.gameType.toString());
        FlurryProxy.logEvent("SelectBothPressed", parameters);

        m_params.gameSubType = GameSubType.Both;
        this.rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameChooseToGame", m_params);
    }

    private int p_imageIDForBadge(BadgeType badgeType, boolean hasWon, GameSubType gameSubType) {
        // The last argument is true for a badge not yet won, so the badge type yields its locked
        // image name. The name depends on both the game type and the variant.
        String imageName = badgeType.smallImageName(m_params.gameType, gameSubType, !hasWon);
        // Resolves the name to a drawable id in Config.PackageName at run time; getIdentifier
        // returns 0 when no drawable has that name.
        return this.getResources().getIdentifier(imageName, "drawable", Config.PackageName);
    }
}
