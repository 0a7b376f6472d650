/*
 * Runs one puzzle screen: it receives game settings on a transition, builds and scrambles an
 * HXGame, and shows its board through a GameFragmentView whose outlets are bound in onCreateView.
 * As the game's delegate it forwards tile rotations to the board view. On a win it records the
 * result, snapshots the board and moves to the win screen. The two transition hooks fade this
 * screen out when it is the source, and fade labels and the board in when it is the target. Home
 * and back both go through p_homePressed, which either shows an interstitial, whose close then
 * leads home, or goes home directly.
 */
package com.teltavex.hexy.android.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.hexy.android.BoardView;
import com.teltavex.hexy.android.FlurryProxy;
import com.teltavex.hexy.android.GameFragmentParameters;
import com.teltavex.hexy.android.GameWinFragmentParameters;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.SoundID;
import com.teltavex.hexy.android.SoundManager;
import com.teltavex.hexy.android.StatisticsManager;
import com.teltavex.hexy.android.libhexy.HXGame;
import com.teltavex.hexy.android.libhexy.HXGameDelegate;
import com.teltavex.hexy.android.libhexy.HXTilePosition;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.libalchemy.ViewHelpers;
import com.teltavex.libalchemy.compatibility.android_api_21.android.util.MutableInt;

import java.util.HashMap;

public class GameFragment extends RootEmbedFragment implements HXGameDelegate {
    /**
     * Current game, rebuilt on each restart with this fragment set as its delegate.
     */
    private HXGame m_game;
    /**
     * Settings from the last transitionSetUserData call; gameDidWin and p_homePressed read it, so
     * it must be set before either runs.
     */
    private GameFragmentParameters m_currentGameSettings;
    @LayoutOutlet(R.id.gamefragment_view)
    private GameFragmentView m_rootView;
    /**
     * Board image captured at the latest win and handed on to the win screen.
     */
    private Bitmap m_lastSnapshot = null;

    /**
     * Needs m_game to exist; every tile is reloaded so the board view shows the scrambled layout.
     */
    void scrambleBoard()
    {
        m_game.scramble();
        m_rootView.boardView().reloadAllTiles();
    }

    @Override
    public void transitionSetUserData(String transitionIdentifier, Object userData) {
        // userData must be a GameFragmentParameters, or the cast throws.
        m_currentGameSettings = (GameFragmentParameters)userData;
        m_rootView.gameTypeLabel().setText(m_currentGameSettings.gameType.toString());
        m_rootView.subTypeLabel().setText(m_currentGameSettings.gameSubType.toString());

        // A game with a custom picture shows "Pic" in place of the subtype name.
        if (m_currentGameSettings.customImage != null)
            m_rootView.subTypeLabel().setText("Pic");

        // The game is rebuilt before scrambling, since scrambleBoard acts on m_game.
        p_restartGame();
        scrambleBoard();
    }

    @Override
    public void viewWillTransitionAppear(String transitionIdentifier) {
        super.viewWillTransitionAppear(transitionIdentifier);
    }

    @Override
    public void animateTransitionTargetViewControllerCompletion(final String transitionIdentifier, final RootEmbedFragment targetViewController, final Completion completion) {
        // Here this fragment is the outgoing screen. For the win screen only the board fades, and
        // the target stays hidden until that fade ends; then the whole fragment is hidden while
        // the win screen runs its own entry animation.
        if (transitionIdentifier.equals("TransitionGameToGameWin")) {
            targetViewController.view().setAlpha(0);

            View referenceView = rootActivity().gameWinFragment().boardFinalImageContainerView();

            View superview = (View)referenceView.getParent();
            float referenceX = referenceView.getX() + superview.getX();
            float referenceY = referenceView.getY() + superview.getY();
            float referenceWidth = referenceView.getWidth();
            float referenceHeight = referenceView.getHeight();

            referenceX = m_rootView.boardView().getX();
            referenceY = m_rootView.boardView().getY();
            referenceWidth = m_rootView.boardView().getWidth();
            referenceHeight = m_rootView.boardView().getHeight();

            ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(m_rootView.boardView(), "alpha", 1, 0);
            fadeAnimation.setDuration(330);
            fadeAnimation.addListener(new AnimatorCompletionListener() {
                @Override
                public void onAnimationCompleted(Animator animation, boolean wasSuccess) {
                    view().setAlpha(0);
                    targetViewController.view().setAlpha(1);
                    // Board alpha is restored while the fragment view is still hidden, so the
                    // board is visible again when this screen returns.
                    m_rootView.boardView().setAlpha(1);

                    targetViewController.animateTransitionSourceViewControllerCompletion(transitionIdentifier, GameFragment.this, new Completion() {
                        @Override
                        public void didComplete() {
                            // Once the win screen has finished, this view becomes visible again
                            // and board input, which gameDidWin turned off, is turned back on
                            // before completion is reported.
                            view().setAlpha(1);
                            m_rootView.boardView().setInputEnabled(true);
                            if (completion != null)
                                completion.didComplete();
                        }
                    });
                }
            });
            fadeAnimation.start();

        } else {
            // Any other transition fades the whole fragment view out over 330 ms, and only then
            // shows the target and lets it run its entry animation.
            view().setAlpha(1);
            targetViewController.view().setAlpha(0);

            ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(view(), "alpha", 1, 0);
            fadeAnimation.setDuration(330);
            fadeAnimation.addListener(new AnimatorCompletionListener() {
                @Override
                public void onAnimationCompleted(Animator animation, boolean wasSuccess) {
                    targetViewController.view().setAlpha(1);

                    targetViewController.animateTransitionSourceViewControllerCompletion(transitionIdentifier, GameFragment.this, new Completion() {
                        @Override
                        public void didComplete() {
                            if (completion != null)
                                completion.didComplete();
                        }
                    });
                }
            });
            fadeAnimation.start();
        }
    }

    @Override
    public void animateTransitionSourceViewControllerCompletion(final String transitionIdentifier, final RootEmbedFragment sourceViewController, final Completion completion) {
        // Here this fragment is the incoming screen, and each control fades in only for the
        // transitions listed. For example, TransitionGameChooseToGame fades in only the subtype
        // label, while the home button and type label keep their current alpha.
        boolean animateHomeButton = transitionIdentifier.equals("TransitionHomeToGame");
        boolean animateGameTypeToggle = animateHomeButton ||
                transitionIdentifier.equals("TransitionGamePictureChooseToGame");
        boolean animateSubTypeToggle = animateHomeButton ||
                transitionIdentifier.equals("TransitionGameChooseToGame") ||
                transitionIdentifier.equals("TransitionGameWinContinueToGame") ||
                transitionIdentifier.equals("TransitionGamePictureChooseToGame");

        ObjectAnimator homeButtonAnimation = null;
        ObjectAnimator gameTypeAnimation = null;
        ObjectAnimator subTypeAnimation = null;

        if (animateHomeButton)
            homeButtonAnimation = ObjectAnimator.ofFloat(m_rootView.homeButton(), "alpha", 0, 1);
        if (animateGameTypeToggle)
            gameTypeAnimation = ObjectAnimator.ofFloat(m_rootView.gameTypeLabel(), "alpha", 0, 1);
        if (animateSubTypeToggle)
            subTypeAnimation = ObjectAnimator.ofFloat(m_rootView.subTypeLabel(), "alpha", 0, 1);

        if (homeButtonAnimation != null)
            homeButtonAnimation.start();
        if (gameTypeAnimation != null)
            gameTypeAnimation.start();
        if (subTypeAnimation != null)
            subTypeAnimation.start();

        // completion waits only for the board animation, not for the label fades.
        m_rootView.boardView().animateInWithCompletion(new BoardView.AnimationCompletion() {
            @Override
            public void finished() {
                if (completion != null)
                    completion.didComplete();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        p_homePressed();
        // Returning true marks the back press as handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_game, container, false);
        // Binds m_rootView, which every later method uses, so this has to run before
        // transitionSetUserData.
        LayoutHelpers.attachOutletsToViewForObject(fragmentView, this);

        m_rootView.homeButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                p_homePressed();
            }
        });

        return fragmentView;
    }

    @Override public void gameDidRotateTileAt(HXGame game, HXTilePosition position) {
        // Forwards the game's rotation event so the board view can update that tile.
        m_rootView.boardView().gameDidRotateTileAt(game, position);
    }

    @Override public void gameDidWin(HXGame game) {
        FlurryProxy.logEvent("GameComplete", new HashMap<String, String>() {{
            put("Size", m_currentGameSettings.gameType.toString());
            put("Type", m_currentGameSettings.gameSubType.toString());
        }});

        StatisticsManager.manager().gameWonWithType(getActivity(), m_currentGameSettings.gameType, m_currentGameSettings.gameSubType);
        final GameWinFragmentParameters winParams = new GameWinFragmentParameters();
        winParams.gfParams = m_currentGameSettings;
        // Input is turned off at once so no tile can rotate between the win and the snapshot; the
        // win transition turns it back on.
        m_rootView.boardView().setInputEnabled(false);

        // After a 0.5 interval the board is captured at its current size, kept in m_lastSnapshot
        // and passed to the win screen along with the settings.
        UITimer.scheduledTimerWithTimeInterval(0.5, new Runnable() {
            @Override
            public void run() {
                m_lastSnapshot = ViewHelpers.bitmapFromView(m_rootView.boardView(), m_rootView.boardView().getWidth(), m_rootView.boardView().getHeight());
                winParams.boardSnapshotImage = m_lastSnapshot;

                SoundManager.playSoundWithID(getActivity(), SoundID.GameWon);
                rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameToGameWin", winParams);
            }
        });
    }

    @Override
    public void ramInterstitialDidClose() {
        // Runs when the interstitial shown by p_homePressed closes, and finishes the move home.
        rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameToHome", null);
    }

    private void p_homePressed() {
        FlurryProxy.logEvent("GameHomePressed", new HashMap<String, String>() {{
            put("Size", m_currentGameSettings.gameType.toString());
            put("Type", m_currentGameSettings.gameSubType.toString());
        }});

        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        // When displayInterstitial returns false no interstitial is shown, so the move home
        // happens here instead of in ramInterstitialDidClose.
        if (!rootActivity().displayInterstitial())
            rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameToHome", null);
    }

    private void p_restartGame() {
        if (m_game != null) {
            // Clearing the old game's delegate stops it from calling back into this fragment.
            m_game.setDelegate(null);
            m_game = null;
        }

        MutableInt rvWideWeight = new MutableInt(0);
        MutableInt rvNarrowWeight = new MutableInt(0);
        MutableInt rvMediumWeight = new MutableInt(0);

        // getWeights fills the three holders in wide, narrow, medium order.
        m_currentGameSettings.gameSubType.getWeights(rvWideWeight, rvNarrowWeight, rvMediumWeight);

        // HXGame takes the weights as narrow, wide, medium, and its last argument is true only
        // when a custom image is set.
        m_game = new HXGame(
                m_currentGameSettings.gameType,
                rvNarrowWeight.value,
                rvWideWeight.value,
                rvMediumWeight.value,
                m_currentGameSettings.customImage != null);
        m_game.setDelegate(this);
        // The board view gets the image first and then the new game's board, so it draws this game
        // and not the previous one.
        m_rootView.boardView().setCustomImage(m_currentGameSettings.customImage);
        m_rootView.boardView().setBoard(m_game.board());

    }
}
