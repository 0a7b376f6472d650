/*
 * Runs the home screen: it wires the menu buttons to transitions, locks the board-size buttons
 * according to saved wins, and animates the screen's entrance and exit. onCreateView inflates
 * fragment_home and binds m_rootView, and viewWillTransitionAppear recomputes the lock states from
 * StatisticsManager each time the screen is about to appear. Each button press logs an analytics
 * event and asks the root activity to perform a named transition, passing GameFragmentParameters
 * for game destinations and null otherwise. The two animation callbacks are the two halves of a
 * transition: one fades this screen out and may hand control to the next fragment, the other
 * staggers this screen's views in and reports completion.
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

import com.teltavex.hexy.android.FlurryProxy;
import com.teltavex.hexy.android.GameFragmentParameters;
import com.teltavex.hexy.android.GameSubType;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.StatisticsManager;
import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;

public class HomeFragment extends RootEmbedFragment {

    /**
     * Bound from the inflated fragment layout in onCreateView. Every other method reaches the
     * buttons through this field, so none of them can run before the view is created.
     */
    @LayoutOutlet(R.id.homefragment_view)
    private HomeFragmentView m_rootView;

    /**
     * Fades this screen out over 330 ms while bringing the given fragment in. For most transitions
     * the two fades overlap and the completion fires when both end. For the two home-to-game
     * transitions, the other fragment stays invisible until this fade ends; then its own entrance
     * animation runs, and its completion is forwarded to ours.
     */
    @Override
    public void animateTransitionTargetViewControllerCompletion(final String transition, final RootEmbedFragment fragment, final Completion completion) {
        // Both alphas are set before anything animates, so the animation starts from a known state
        // even if an earlier transition left either view partly faded.
        view().setAlpha(1.0f);
        fragment.view().setAlpha(0.0f);

        boolean forwardAnimationControlToSource = false;
        // Only these two transition names hand off the animation; any other name, including an
        // unknown one, takes the crossfade path.
        if (transition.equals("TransitionHomeToGameChoose") ||
                transition.equals("TransitionHomeToGame")) {
            forwardAnimationControlToSource = true;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator hideThisAnimator = ObjectAnimator.ofFloat(view(), "alpha", 1, 0);
        hideThisAnimator.setDuration(330);

        // This stays null when control is forwarded, so the set holds only the fade-out and the
        // next view remains at alpha 0 during it.
        ObjectAnimator showNextAnimator = null;
        if (!forwardAnimationControlToSource) {
            showNextAnimator = ObjectAnimator.ofFloat(fragment.view(), "alpha", 0, 1);
            showNextAnimator.setDuration(330);
        }

        if (showNextAnimator != null) {
            animatorSet.playTogether(hideThisAnimator, showNextAnimator);
        } else {
            animatorSet.play(hideThisAnimator);
        }

        final boolean finalForwardAnimationControlToSource = forwardAnimationControlToSource;
        // The finished argument is never read, so whichever branch applies runs regardless of its
        // value.
        animatorSet.addListener(new AnimatorCompletionListener() {
            @Override
            public void onAnimationCompleted(Animator animation, boolean finished) {
                if (finalForwardAnimationControlToSource) {
                    // The root was set to 0 above and nothing else here restores it, so it is made
                    // visible before the other fragment's entrance animation starts.
                    fragment.view().setAlpha(1.0f);
                    fragment.animateTransitionSourceViewControllerCompletion(transition, HomeFragment.this, new Completion() {
                        @Override
                        public void didComplete() {
                            // A null completion is allowed on both paths and is simply skipped.
                            if (completion != null) {
                                completion.didComplete();
                            }
                        }
                    });
                } else {
                    if (completion != null) {
                        completion.didComplete();
                    }
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Plays this screen's entrance. Every animated view is hidden at once; after the delay they
     * fade in one by one, and all but settings also slide up by yOffset. The completion fires when
     * the settings button's fade ends.
     */
    @Override
    public void animateTransitionSourceViewControllerCompletion(String transition, RootEmbedFragment fragment, final Completion completion) {

        // The 0.75 interval applies only after the intro transition; every other transition starts
        // at once.
        final double timerDelay = transition.equals("TransitionIntroToHome") ? 0.75 : 0.0;

        // The array order sets the stagger. Settings must stay last because its fade-in reports
        // completion; if it moved earlier, completion would fire while later views were still
        // animating.
        final View[] viewsToAnimate = new View[]{m_rootView.logoImageView(), m_rootView.infoButton(), m_rootView.playSmallButton(), m_rootView.playMediumButton(), m_rootView.playLargeButton(), m_rootView.picPuzzleButton(), m_rootView.settingsButton()};

        // Views are hidden now, before the timer fires, so none of them flashes at full opacity
        // during the delay.
        for (View view : viewsToAnimate) {
            view.setAlpha(0);
        }

        UITimer.scheduledTimerWithTimeInterval(timerDelay, new Runnable() {
            @Override
            public void run() {
                // Start delays in ms accumulate: 100 after each view, plus 200 more before the
                // small play button and before settings. Traced: logo 0, info 100, small 300,
                // medium 400, large 500, puzzle 600, settings 900.
                int delay = 0;

                int yOffset = getResources().getDimensionPixelOffset(R.dimen.AnimationTranslationDistance_y);

                for (View view : viewsToAnimate) {
                    if (view == m_rootView.playSmallButton()) {
                        delay += 200;
                    } else if (view == m_rootView.settingsButton()) {
                        delay += 200;
                    }

                    // The settings button only fades; every other view also slides from startY +
                    // yOffset back to its current y. startY is read when the timer fires, so the
                    // slide ends wherever layout has placed the view by then.
                    if (view != m_rootView.settingsButton()) {
                        float startY = view.getY();
                        ObjectAnimator animate = ObjectAnimator.ofFloat(view, "y", startY + yOffset, startY);
                        animate.setStartDelay(delay);
                        animate.setDuration(400);
                        animate.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        animate.start();
                    }

                    Runnable fadeInCompletion = null;

                    if (view == m_rootView.settingsButton()) {
                        fadeInCompletion = new Runnable() {
                            @Override
                            public void run() {
                                if (completion != null) {
                                    completion.didComplete();
                                }
                            }
                        };
                    }

                    // Each fade takes 400 ms, so the settings fade, starting at 900 ms, ends at
                    // 1300 ms. That is after every other animation; the latest of them, the puzzle
                    // button, ends at 1000 ms.
                    ObjectAnimator animate = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
                    animate.setStartDelay(delay);
                    animate.setDuration(400);
                    animate.setInterpolator(new android.view.animation.DecelerateInterpolator());
                    if (fadeInCompletion != null) {
                        final Runnable finalFadeInCompletion = fadeInCompletion;
                        animate.addListener(new AnimatorCompletionListener() {
                            @Override
                            public void onAnimationCompleted(Animator animation, boolean finished) {
                                finalFadeInCompletion.run();
                            }
                        });
                    }
                    animate.start();

                    delay += 100;
                }
            }
        });
    }

    /**
     * Lock states are recomputed on every appearance, so a newly won game unlocks a button without
     * recreating the view. Small is always unlocked. Medium, large and picture puzzle each unlock
     * once a game of the previous size has been won with subtype Both, forming the chain Small,
     * Medium, Large, picture puzzle.
     */
    @Override
    public void viewWillTransitionAppear(String transition) {
        m_rootView.playSmallButton().setButtonLocked(false);

        if (StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Both)) {
            m_rootView.playMediumButton().setButtonLocked(false);
        } else {
            m_rootView.playMediumButton().setButtonLocked(true);
        }

        if (StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Both)) {
            m_rootView.playLargeButton().setButtonLocked(false);
        } else {
            m_rootView.playLargeButton().setButtonLocked(true);
        }

        if (StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Both)) {
            m_rootView.picPuzzleButton().setButtonLocked(false);
        } else {
            m_rootView.picPuzzleButton().setButtonLocked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // This binds outlets to the fragment, filling m_rootView; it has to happen before the
        // listeners below, which reach the buttons through that field.
        LayoutHelpers.attachOutletsToViewForObject(root, this);

        m_rootView.infoButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_infoButtonPressed();
            }
        });
        m_rootView.playSmallButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_playSmallButtonPressed();
            }
        });
        m_rootView.playMediumButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_playMediumButtonPressed();
            }
        });
        m_rootView.playLargeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_playLargeButtonPressed();
            }
        });
        m_rootView.picPuzzleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_picPuzzleButtonPressed();
            }
        });
        m_rootView.settingsButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_settingsPressed();
            }
        });

        return root;
    }

    private void p_infoButtonPressed() {
        FlurryProxy.logEvent("HomeInfoPressed");

        // No parameters are sent to the info screen, so the user info is null.
        rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToInfo", null);
    }

    /**
     * Starts a Small game with the first subtype not yet won, checked in the order Curve, Line,
     * Both. For example, after a Curve win but no Line win, the game starts with Line. Once all
     * three are won it opens the chooser instead, with params carrying only the game type.
     */
    private void p_playSmallButtonPressed() {
        FlurryProxy.logEvent("HomePlaySmallPressed");

        GameFragmentParameters params = new GameFragmentParameters();
        params.gameType = HXBoard.Type.Small;

        if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Curve)) {
            params.gameSubType = GameSubType.Curve;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Line)) {
            params.gameSubType = GameSubType.Line;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Both)) {
            params.gameSubType = GameSubType.Both;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else { //Every sub type is won, so let them choose.
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGameChoose", params);
        }
    }

    /**
     * Uses the same subtype selection as the small button, applied to Medium boards.
     */
    private void p_playMediumButtonPressed() {
        FlurryProxy.logEvent("HomePlayMediumPressed");

        GameFragmentParameters params = new GameFragmentParameters();
        params.gameType = HXBoard.Type.Medium;

        if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Curve)) {
            params.gameSubType = GameSubType.Curve;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Line)) {
            params.gameSubType = GameSubType.Line;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Both)) {
            params.gameSubType = GameSubType.Both;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else { //Every sub type is won, so let them choose.
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGameChoose", params);
        }
    }

    /**
     * Uses the same subtype selection as the small button, applied to Large boards.
     */
    private void p_playLargeButtonPressed() {
        FlurryProxy.logEvent("HomePlayLargePressed");

        GameFragmentParameters params = new GameFragmentParameters();
        params.gameType = HXBoard.Type.Large;

        if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Curve)) {
            params.gameSubType = GameSubType.Curve;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Line)) {
            params.gameSubType = GameSubType.Line;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else if (!StatisticsManager.manager().hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Both)) {
            params.gameSubType = GameSubType.Both;
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGame", params);
        } else { //Every sub type is won, so let them choose.
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGameChoose", params);
        }
    }

    private void p_picPuzzleButtonPressed() {
        FlurryProxy.logEvent("HomePicPuzzlePressed");

        // No type or subtype is set, so the picture chooser receives default-initialised
        // parameters rather than null, unlike the info and settings transitions.
        GameFragmentParameters params = new GameFragmentParameters();

        rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToGamePictureChoose", params);
    }

    private void p_settingsPressed() {
        FlurryProxy.logEvent("HomeSettingsPressed");

        // Like info, the settings destination receives null user info.
        rootActivity().performTransitionWithIdentifierUserInfo("TransitionHomeToSettings", null);
    }
}
