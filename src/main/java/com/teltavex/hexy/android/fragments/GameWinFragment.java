/*
 * Shows the screen after a puzzle is won. It fills its labels from the win parameters and board
 * snapshot passed in by the transition, then picks one of two layouts: a "Continue" layout,
 * offered on the first win of a mode whose next mode has not been won yet, or a "Play Again"
 * layout that shows badge progress. The root activity drives it through callbacks in order:
 * transitionSetUserData stores the parameters every later method reads, viewWillTransitionAppear
 * picks the layout and sets m_didAcheive, and the incoming animation reads that flag to fire badge
 * fireworks. Outgoing animations fade this screen, then hand off to the target fragment's own
 * incoming animation before the caller's completion runs.
 */
package com.teltavex.hexy.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.teltavex.hexy.android.BadgeType;
import com.teltavex.hexy.android.Config;
import com.teltavex.hexy.android.FlurryProxy;
import com.teltavex.hexy.android.GameFragmentParameters;
import com.teltavex.hexy.android.GameSubType;
import com.teltavex.hexy.android.GameWinFragmentParameters;
import com.teltavex.hexy.android.R;
import com.teltavex.hexy.android.RootEmbedFragment;
import com.teltavex.hexy.android.SoundID;
import com.teltavex.hexy.android.SoundManager;
import com.teltavex.hexy.android.StatisticsManager;
import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.Firework;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.PackageInfoUtilities;
import com.teltavex.libalchemy.RateMe;
import com.teltavex.libalchemy.ViewHelpers;

import java.util.HashMap;

/**
 * Holds no state beyond its three fields; the parameters are replaced by each
 * transitionSetUserData call, and both flags are recomputed by each viewWillTransitionAppear call.
 */
public class GameWinFragment extends RootEmbedFragment
{
	/**
	 * Filled by LayoutHelpers.attachOutletsToViewForObject in onCreateView and null until then, so
	 * every view access below needs the view created first.
	 */
	@LayoutOutlet(R.id.gamewinfragment_view) private GameWinFragmentView m_rootView = null;
	
	/**
	 * Set by transitionSetUserData; every other method dereferences it without a null check, so it
	 * must arrive before the view appears or any button is pressed.
	 */
	private GameWinFragmentParameters	m_gameWinParameters = null;
	/**
	 * True when the button offers Continue instead of Play Again.
	 */
	private boolean						m_isContinue = false;
	/**
	 * True only when this win's count equals the requirement of the last badge reached and the
	 * mode is not Picture; the incoming animation reads it to launch fireworks.
	 */
	private boolean						m_didAcheive = false;
	
	/**
	 * Gives callers outside this fragment the container that holds the final board snapshot.
	 */
	public RelativeLayout boardFinalImageContainerView()
	{
		return m_rootView.boardFinalImageContainerView();
	}
	
	@Override
	public void transitionSetUserData(String transitionSource, Object userData)
	{
		// The cast assumes the transition passes a GameWinFragmentParameters; any other object
		// throws ClassCastException here.
		m_gameWinParameters = (GameWinFragmentParameters)userData;
		
		m_rootView.gameTypeLabel().setText(m_gameWinParameters.gfParams.gameType.toString());
		m_rootView.gameSubTypeLabel().setText(m_gameWinParameters.gfParams.gameSubType.toString());
		// A custom image replaces the subtype label with "Pic", whatever the subtype enum holds.
		if (m_gameWinParameters.gfParams.customImage != null)
		{
			m_rootView.gameSubTypeLabel().setText("Pic");
		}
		m_rootView.boardFinalImageView().setImageBitmap(m_gameWinParameters.boardSnapshotImage);
		// After the image view takes the bitmap, the parameters object drops its own reference to
		// the snapshot.
		m_gameWinParameters.boardSnapshotImage = null;
		// Each win adds one point to the rate-prompt score that viewDidTransitionAppear checks.
		RateMe.rateMe().addOneToScore(this.getActivity());
	}
	
	@Override
	public void animateTransitionTargetViewControllerCompletion(final String transitionId, final RootEmbedFragment targetViewController, final Completion completion)
	{
		final View fragView = this.view();
		
		// Home: this screen fades out first, then home runs its own incoming animation, and the
		// caller's completion waits for home to report done.
		if (transitionId.equals("TransitionGameWinToHome"))
		{
			fragView.setAlpha(1.0f);
			// The target starts hidden so it cannot show through the fade; the listener makes it
			// opaque again just before its own animation starts.
			targetViewController.view().setAlpha(0.0f);
			ObjectAnimator animator = ObjectAnimator.ofFloat(fragView, "alpha", 1.0f, 0.0f);
			animator.setDuration(330);
			animator.addListener(new AnimatorCompletionListener()
			{
				@Override
				public void onAnimationCompleted(Animator animation, boolean didComplete)
				{
					targetViewController.view().setAlpha(1.0f);
					
					targetViewController.animateTransitionSourceViewControllerCompletion(transitionId, GameWinFragment.this, new Completion()
					{
						@Override
						public void didComplete()
						{
							if (completion != null)
							{
								completion.didComplete();
							}
						}
						
					});
				}
			});
			animator.start();
		}
		else if (transitionId.equals("TransitionGameWinToPictureChoose"))
		{
			// Picture chooser: both views cross-fade over the same 330 ms and the completion fires
			// when the set ends; the chooser's incoming animation is not called here.
			fragView.setAlpha(1.0f);
			targetViewController.view().setAlpha(0.0f);
			ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(fragView, "alpha", 1.0f, 0.0f);
			disappearAnimator.setDuration(330);
			ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(targetViewController.view(), "alpha", 0.0f, 1.0f);
			appearAnimator.setDuration(330);
			
			AnimatorSet set = new AnimatorSet();
			set.playTogether(disappearAnimator, appearAnimator);
			set.addListener(new AnimatorCompletionListener()
			{
				@Override
				public void onAnimationCompleted(Animator animation, boolean didComplete)
				{
					if (completion != null)
					{
						completion.didComplete();
					}
				}
			});
			
			set.start();
		}
		else
		{
			// Play again or continue: only the win-specific views fade (completed label, stats,
			// button, snapshot) while the rest stays, then the target animates in.
			targetViewController.view().setAlpha(0.0f);
			
			// Continue leads to a different subtype, so its label fades as well; on play again the
			// subtype is unchanged and the label stays visible.
			final boolean isContinue = transitionId.equals("TransitionGameWinContinueToGame");
			
			ObjectAnimator puzzleSolvedAnimator = ObjectAnimator.ofFloat(m_rootView.puzzleCompletedLabel(), "alpha", 1.0f, 0.0f);
			puzzleSolvedAnimator.setDuration(330);
			ObjectAnimator statContainerAnimator = ObjectAnimator.ofFloat(m_rootView.statContainer(), "alpha", 1.0f, 0.0f);
			statContainerAnimator.setDuration(330);
			ObjectAnimator playAgainContinueAnimator = ObjectAnimator.ofFloat(m_rootView.playAgainContinueButton(), "alpha", 1.0f, 0.0f);
			playAgainContinueAnimator.setDuration(330);
			ObjectAnimator boardFinalAnimator = ObjectAnimator.ofFloat(m_rootView.boardFinalImageView(), "alpha", 1.0f, 0.0f);
			boardFinalAnimator.setDuration(330);
			ObjectAnimator gameSubtypeAnimator = null;
			if (isContinue)
			{
				gameSubtypeAnimator = ObjectAnimator.ofFloat(m_rootView.gameSubTypeLabel(), "alpha", 1.0f, 0.0f);
				gameSubtypeAnimator.setDuration(330);
			}
			
			AnimatorSet set = new AnimatorSet();
			// The two playTogether calls keep the null animator out of the set when not
			// continuing.
			if (gameSubtypeAnimator == null)
			{
				set.playTogether(puzzleSolvedAnimator, statContainerAnimator, playAgainContinueAnimator, boardFinalAnimator);
			}
			else
			{
				set.playTogether(puzzleSolvedAnimator, statContainerAnimator, playAgainContinueAnimator, boardFinalAnimator, gameSubtypeAnimator);
			}
			set.addListener(new AnimatorCompletionListener()
			{
				@Override
				public void onAnimationCompleted(Animator animation, boolean didComplete)
				{
					targetViewController.view().setAlpha(1.0f);
					targetViewController.animateTransitionSourceViewControllerCompletion(transitionId, GameWinFragment.this, new Completion()
					{
						@Override
						public void didComplete()
						{
							// Once the target has finished, every faded view goes back to full
							// opacity so the next appearance starts from a known state; the
							// subtype label is reset even if it never faded.
							m_rootView.gameSubTypeLabel().setAlpha(1.0f);
							m_rootView.puzzleCompletedLabel().setAlpha(1.0f);
							m_rootView.statContainer().setAlpha(1.0f);
							m_rootView.playAgainContinueButton().setAlpha(1.0f);
							m_rootView.boardFinalImageView().setAlpha(1.0f);
							if (completion != null)
							{
								completion.didComplete();
							}
						}
					});
				}
			});
			set.start();
		}
	}
	
	@Override
	public void animateTransitionSourceViewControllerCompletion(String transitionIdentifier, RootEmbedFragment targetViewController, final Completion completion)
	{
		// These three views slide up while fading in; the snapshot container only fades.
		final View views[] = new View[] {m_rootView.puzzleCompletedLabel(), m_rootView.statContainer(), m_rootView.playAgainContinueButton()};
		
		for (View view : views)
		{
			view.setAlpha(0.0f);
		}
		
		// Starting offset in pixels below each view's resting position.
		float distance = this.getResources().getDimensionPixelOffset(R.dimen.AnimationTranslationDistance_y);
		
		ObjectAnimator boardFinal = ObjectAnimator.ofFloat(m_rootView.boardFinalImageContainerView(), "alpha", 0.0f, 1.0f);
		boardFinal.setDuration(300);
		boardFinal.start();
		
		// Start delays traced through the loop: the completed label starts at 0 ms, the stat
		// container at 100 ms, and the button at 400 ms (200 from two steps plus its extra 200).
		int delay = 0;
		for (final View v : views)
		{
			if (v == m_rootView.playAgainContinueButton())
			{
				delay += 200;
			}
			
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
			final int usedDelay = delay;
			alphaAnimator.setStartDelay(usedDelay);
			alphaAnimator.setDuration(400);
			alphaAnimator.setInterpolator(new DecelerateInterpolator());
			
			// The resting position is the fragment root's current translationY, so the views
			// settle in line with any offset the root carries.
			float offGoal = this.view().getTranslationY();
			ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, "translationY", offGoal + distance, offGoal);
			translationAnimator.setDuration(400);
			translationAnimator.setStartDelay(usedDelay);
			translationAnimator.setInterpolator(new DecelerateInterpolator());
			
			// Only the translation animator has a listener; the alpha animator has the same delay
			// and duration, so both finish together.
			translationAnimator.addListener(new AnimatorCompletionListener()
			{
				@Override
				public void onAnimationCompleted(Animator animation, boolean didComplete)
				{
					// Fireworks start when the stat container lands, and only if setup found a
					// badge earned on this win.
					if (v == m_rootView.statContainer() && m_didAcheive)
					{
						int badgeWidth = m_rootView.playAgainAcheivedBadgeView().getWidth();
						int badgeHeight =  m_rootView.playAgainAcheivedBadgeView().getHeight();
						
						// Left and right midpoints of the earned badge, converted into m_rootView
						// coordinates because the bursts are drawn there.
						Point pointLeft = ViewHelpers.convertPointFromChildOf(m_rootView, m_rootView.playAgainAcheivedBadgeView(), new Point(0, badgeHeight / 2));
						Point pointRight = ViewHelpers.convertPointFromChildOf(m_rootView, m_rootView.playAgainAcheivedBadgeView(), new Point(badgeWidth, badgeHeight / 2));
						
						// Sizes scale with the root width: at 1000 px the stars are 62 px square
						// and the burst range runs from 105 to about 172.5 px.
						int starWidth = (int)(m_rootView.getWidth() * 0.0625f);
						int starHeight = (int)(m_rootView.getWidth() * 0.0625f);
						float minRange = 0.105f * m_rootView.getWidth();
						float maxRange = 0.17249998f  * m_rootView.getWidth();
						
						int resIdLine = R.drawable.star_line;
						int resIdCurve = R.drawable.star_curve;
						int resIdLeft = resIdLine;
						int resIdRight = resIdCurve;
						
						// Star images by subtype: Curve uses curve on both sides, Both uses line
						// on the left and curve on the right, and any other subtype uses line on
						// both sides.
						if (m_gameWinParameters.gfParams.gameSubType == GameSubType.Curve)
						{
							resIdLeft = resIdCurve;
						}
						else
						{
							if (m_gameWinParameters.gfParams.gameSubType != GameSubType.Both)
							{
								resIdRight = resIdLine;
							}
						}
						
						Bitmap starImageLeft =  BitmapFactory.decodeResource(getResources(), resIdLeft);
						Bitmap starImageRight =  BitmapFactory.decodeResource(getResources(), resIdRight);
						
						SoundManager.playSoundWithID(getActivity(), SoundID.BadgeAcheived);

						// Each side bursts 12 stars between the minimum and maximum range.
						Firework.animateFirework(m_rootView, null, pointLeft, starWidth, starHeight, 12, minRange, maxRange, starImageLeft, null);
						Firework.animateFirework(m_rootView, null, pointRight, starWidth, starHeight, 12, minRange, maxRange, starImageRight, null);
					}
					// The caller's completion is tied to the button, the last view; its animation
					// ends at 400 + 400 = 800 ms.
					if (v == m_rootView.playAgainContinueButton() && completion != null)
					{
						completion.didComplete();
					}
				}
			});
			
			alphaAnimator.start();
			translationAnimator.start();
			
			delay += 100;
		}
	}
	
	@Override
	public void viewWillTransitionAppear(String transitionIdentifier)
	{
		// Reset so the choice from a previous appearance does not carry over.
		m_isContinue = false;
		
		HXBoard.Type gameType = m_gameWinParameters.gfParams.gameType;
		GameSubType gameSubType = m_gameWinParameters.gfParams.gameSubType;
		
		StatisticsManager manager = StatisticsManager.manager();
		// Every check below requires exactly one recorded win in the current mode.
		int wins = manager.gamesWonWithType(gameType, gameSubType);
		
		// The first win of a mode offers to continue to the next mode, unless that one was already won
		if (gameType == HXBoard.Type.Small && gameSubType == GameSubType.Curve)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Line))
			{
				m_isContinue = true;
			}
		}
		// For example, Small Line with one win and no Small Both win yet sets m_isContinue.
		if (gameType == HXBoard.Type.Small && gameSubType == GameSubType.Line)
		{
			if (wins == 1 &&!manager.hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Both))
			{
				m_isContinue = true;
			}
		}
		if (gameType == HXBoard.Type.Small && gameSubType == GameSubType.Both)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Curve))
			{
				m_isContinue = true;
			}
		}
		if (gameType == HXBoard.Type.Medium && gameSubType == GameSubType.Curve)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Line))
			{
				m_isContinue = true;
			}
		}
		if (gameType == HXBoard.Type.Medium && gameSubType == GameSubType.Line)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Both))
			{
				m_isContinue = true;
			}
		}
		if (gameType == HXBoard.Type.Medium && gameSubType == GameSubType.Both)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Curve))
			{
				m_isContinue = true;
			}
		}
		if (gameType == HXBoard.Type.Large && gameSubType == GameSubType.Curve)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Line))
			{
				m_isContinue = true;
			}
		}
		if (gameType == HXBoard.Type.Large && gameSubType == GameSubType.Line)
		{
			if (wins == 1 && !manager.hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Both))
			{
				m_isContinue = true;
			}
		}
		// Large Both is the last sized mode; the mode after it is the picture puzzles, so any
		// picture win blocks Continue.
		if (gameType == HXBoard.Type.Large && gameSubType == GameSubType.Both)
		{
			if (wins == 1 && !manager.hasWonAnyPictureGame())
			{
				m_isContinue = true;
			}
		}
		
		// Only p_setupForPlayAgain can set this again, so the continue layout never launches
		// fireworks.
		m_didAcheive = false;
		
		if (m_isContinue)
		{
			p_setupForContinue();
		}
		else
		{
			p_setupForPlayAgain();
		}
	}
	
	@Override
	public void viewDidTransitionAppear(final String transitionIdentifier)
	{
		// The rate prompt is checked only once the screen is fully shown.
		if (RateMe.rateMe().shouldShowRateMe(this.getActivity()))
		{
			String emailSupport = "support@gamestudio.example";
			
			// The subject ends with the installed app's version name.
			String emailSubject = "Hexy Feedback (rateme) - " + PackageInfoUtilities.applicationPackageInfoForActivity(this.rootActivity()).versionName;
			
			String appName = Config.AppName;
			String packageName = Config.PackageName;
			
			RateMe.rateMe().showDefaultAlert(this.rootActivity(), emailSupport, emailSubject, appName, packageName);
		}
	}
	
	@Override
	public void viewWillTransitionDisappear(String transitionIdentifier)
	{
		// Removes the button's listener so a tap during the outgoing animation cannot start a
		// second transition; the next setup adds a new one.
		m_rootView.playAgainContinueButton().setOnClickListener(null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_gamewin, container, false);
		
		// Must run before any m_rootView access, because this call fills the outlet field.
		LayoutHelpers.attachOutletsToViewForObject(rootView, this);
		
		// The home listener is set once here, unlike the shared button, whose listener is replaced
		// on each appearance.
		m_rootView.homeButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				p_homePressed();
			}
		});
		
		return rootView;
	}
	
	@Override
	public boolean onBackPressed()
	{
		// Back acts like the home button and reports the press as handled.
		this.p_homePressed();
		return true;
	}
	
	@Override
	public void ramInterstitialDidClose()
	{
		// After an interstitial closes, the home transition that p_homePressed held back goes
		// ahead.
		rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameWinToHome", null);
	}
	
	private void p_homePressed()
	{
		// The analytics parameters carry the board size and subtype.
		FlurryProxy.logEvent("GameWinHomePressed", new HashMap<String, String>()
		{
			{
				put("Size", m_gameWinParameters.gfParams.gameType.toString());
				put("Type", m_gameWinParameters.gfParams.gameSubType.toString());
			}
		});
		
		SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
		// When an interstitial is shown, navigation waits for ramInterstitialDidClose; otherwise
		// home opens at once.
		if (!rootActivity().displayInterstitial())
		{
			rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameWinToHome", null);
		}
	}
	
	private void p_playAgainPressed()
	{
		FlurryProxy.logEvent("GameWinPlayAgainPressed", new HashMap<String, String>()
		{
			{
				put("Size", m_gameWinParameters.gfParams.gameType.toString());
				put("Type", m_gameWinParameters.gfParams.gameSubType.toString());
			}
		});
		
		// Picture wins go back to the picture chooser with the same parameters instead of starting
		// a new game directly.
		if (m_gameWinParameters.gfParams.gameSubType == GameSubType.Picture)
		{
			rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameWinToPictureChoose", m_gameWinParameters.gfParams);
		}
		else
		{
			rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameWinPlayAgainToGame", m_gameWinParameters.gfParams);
		}
	}
	
	private void p_continuePressed()
	{
		FlurryProxy.logEvent("GameWinContinuePressed", new HashMap<String, String>()
		{
			{
				put("Size", m_gameWinParameters.gfParams.gameType.toString());
				put("Type", m_gameWinParameters.gfParams.gameSubType.toString());
			}
		});
		
		// The new parameters copy only size and subtype.
		GameFragmentParameters gameParams = new GameFragmentParameters();
		gameParams.gameType = m_gameWinParameters.gfParams.gameType;
		gameParams.gameSubType = m_gameWinParameters.gfParams.gameSubType;
		
		// Continue after a Both win returns home. After Curve or Line it starts the next subtype
		// on the same board size.
		if (gameParams.gameSubType == GameSubType.Both)
		{
			rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameWinToHome", null);
		}
		else
		{
			GameSubTypeIsPictureReturn continueMode = p_continueGameTypeSubTypeIsPicture();
			gameParams.gameType = continueMode.gameType;
			gameParams.gameSubType = continueMode.subType;
			
			rootActivity().performTransitionWithIdentifierUserInfo("TransitionGameWinContinueToGame", gameParams);
		}
	}
	
	private void p_setupForContinue()
	{
		m_rootView.continueView().setVisibility(View.VISIBLE);
		m_rootView.playAgainView().setVisibility(View.INVISIBLE);
		
		m_rootView.playAgainContinueButton().setButtonText("Continue");
		m_rootView.playAgainContinueButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				p_continuePressed();
			}
		});
		
		// The next mode decides which unlock is announced and recorded as unlocked.
		GameSubTypeIsPictureReturn continueMode = p_continueGameTypeSubTypeIsPicture();
		boolean isPicture = continueMode.isPicture;
		HXBoard.Type boardType = continueMode.gameType;
		GameSubType subType = continueMode.subType;
		
		// Traced: Large Both gives isPicture, so "Pic Puzzle" is shown and recorded; Medium Both
		// gives Large Curve, shown as "Large Size"; Small Curve gives Line, shown as "Line Puzzle"
		// with its image.
		if (isPicture)
		{
			m_rootView.continueUnlockedItemView().setText("Pic Puzzle");
			m_rootView.continueUnlockedItemImageView().setImageDrawable(null);
			StatisticsManager.manager().picPuzzleUnlocked(this.getActivity());
		}
		else
		{
			if (subType == GameSubType.Curve)
			{
				m_rootView.continueUnlockedItemView().setText(boardType.toString() + " Size");
				m_rootView.continueUnlockedItemImageView().setImageDrawable(null);
				StatisticsManager.manager().sizeUnlocked(this.getActivity(), boardType);
			}
			else
			{
				m_rootView.continueUnlockedItemView().setText(subType.toString() + " Puzzle");

				if (subType == GameSubType.Line)
				{
					m_rootView.continueUnlockedItemImageView().setImageResource(R.drawable.puzzle_unlocked_line);
				}
				else if (subType == GameSubType.Both)
				{
					m_rootView.continueUnlockedItemImageView().setImageResource(R.drawable.puzzle_unlocked_both);
				}
				else
				{
					m_rootView.continueUnlockedItemImageView().setImageDrawable(null);
				}
			}
		}
	}
	
	private void p_setupForPlayAgain()
	{
		m_rootView.continueView().setVisibility(View.INVISIBLE);
		m_rootView.playAgainView().setVisibility(View.VISIBLE);
		
		m_rootView.playAgainContinueButton().setButtonText("Play Again");
		m_rootView.playAgainContinueButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				p_playAgainPressed();
			}
		});
		
		StatisticsManager manager = StatisticsManager.manager();
		
		// The win count for the current mode drives the progress bar, the earned-badge check and
		// the five small icons.
		int completedCount = manager.gamesWonWithType(m_gameWinParameters.gfParams.gameType, m_gameWinParameters.gfParams.gameSubType);
		BadgeType badgeBeingAcheived = manager.badgeTryingToAcheiveWithNumberOfWins(completedCount);
		
		m_rootView.playAgainGameTypeLabel().setText(m_gameWinParameters.gfParams.gameType.toString() + " " + m_gameWinParameters.gfParams.gameSubType);
		m_rootView.playAgainCompletedCountLabel().setText("" + completedCount);
		
		BadgeType acheivedLast = manager.lastBadgeAcheivedWithWins(completedCount);
		// For example, if the last badge reached needs 10 wins and the count is 10, it was earned
		// on this win; at a count of 11 it was earned earlier and didAcheive is false.
		boolean didAcheive = ((completedCount == acheivedLast.numberToAcheive()) && (m_gameWinParameters.gfParams.gameSubType != GameSubType.Picture));
		m_didAcheive = didAcheive;
		
		// No next badge and nothing earned now: both the progress and earned panels are hidden.
		if (badgeBeingAcheived == BadgeType.Unknown && !didAcheive)
		{
			m_rootView.playAgainBadgeProgressTitleLabel().setText("");
			m_rootView.playAgainBadgeProgressLabel().setText("");
			m_rootView.playAgainProgressView().setVisibility(View.INVISIBLE);
			m_rootView.playAgainAcheivedView().setVisibility(View.INVISIBLE);
		}
		else
		{
			m_rootView.playAgainProgressView().setVisibility(View.VISIBLE);
			m_rootView.playAgainAcheivedView().setVisibility(View.VISIBLE);
			
			m_rootView.playAgainBadgeProgressView().setVisibility(View.VISIBLE);
			m_rootView.playAgainBadgeImageView().setVisibility(View.VISIBLE);
			
			m_rootView.playAgainBadgeProgressTitleLabel().setText(badgeBeingAcheived.toString() + " Badge Progress");
			m_rootView.playAgainBadgeProgressLabel().setText(completedCount + " / " + badgeBeingAcheived.numberToAcheive());
			m_rootView.playAgainBadgeProgressView().setMax(badgeBeingAcheived.numberToAcheive());
			m_rootView.playAgainBadgeProgressView().setProgress(completedCount);
			
			String badgeProgressImageName = badgeBeingAcheived.imageName(m_gameWinParameters.gfParams.gameType, m_gameWinParameters.gfParams.gameSubType, false);
			String earnedBadgeName = acheivedLast.imageName(m_gameWinParameters.gfParams.gameType, m_gameWinParameters.gfParams.gameSubType, false);
			
			if (badgeProgressImageName != null)
			{
				int imageResourceIdProgress = getResources().getIdentifier(badgeProgressImageName, "drawable", Config.PackageName);
				m_rootView.playAgainBadgeImageView().setImageResource(imageResourceIdProgress);
			}
			
			// A missing earned-badge name gives resource id 0, which clears the badge image.
			int imageResourceIdAcheived = (earnedBadgeName == null ? 0 : getResources().getIdentifier(earnedBadgeName, "drawable", Config.PackageName));
			m_rootView.playAgainAcheivedBadgeView().setImageResource(imageResourceIdAcheived);
			m_rootView.playAgainAcheivedBadgeLabel().setText(acheivedLast.toString() + " Badge");
			
			// Only one panel shows: the earned panel if a badge came with this win, otherwise the
			// progress panel.
			m_rootView.playAgainAcheivedView().setVisibility(didAcheive ? View.VISIBLE : View.INVISIBLE);
			m_rootView.playAgainProgressView().setVisibility(didAcheive ? View.INVISIBLE : View.VISIBLE);
			
			// Picture mode hides both panels, whatever the badge state.
			if (m_gameWinParameters.gfParams.gameSubType == GameSubType.Picture)
			{
				m_rootView.playAgainAcheivedView().setVisibility(View.INVISIBLE);
				m_rootView.playAgainProgressView().setVisibility(View.INVISIBLE);
			}
			else
			{
				if (didAcheive)
				{
					// The event name includes the earned badge's name.
					FlurryProxy.logEvent(acheivedLast.toString() + "BadgeAcheived-V2", new HashMap<String, String>()
					{
						{
							put("Size", m_gameWinParameters.gfParams.gameType.toString());
							put("Type", m_gameWinParameters.gfParams.gameSubType.toString());
						}
					});
				}
			}
		}
		
		// Five small badge icons, each drawn in a won or not-won form for this count; in Picture
		// mode all five get a null bitmap.
		m_rootView.playAgainBadgeXImageView().setImageBitmap(p_smallBitmapForBadgeWon(BadgeType.X, manager.hasWonBadgeWithNumberOfWins(BadgeType.X, completedCount)));
		m_rootView.playAgainBadgeLImageView().setImageBitmap(p_smallBitmapForBadgeWon(BadgeType.L, manager.hasWonBadgeWithNumberOfWins(BadgeType.L, completedCount)));
		m_rootView.playAgainBadgeCImageView().setImageBitmap(p_smallBitmapForBadgeWon(BadgeType.C, manager.hasWonBadgeWithNumberOfWins(BadgeType.C, completedCount)));
		m_rootView.playAgainBadgeDImageView().setImageBitmap(p_smallBitmapForBadgeWon(BadgeType.D, manager.hasWonBadgeWithNumberOfWins(BadgeType.D, completedCount)));
		m_rootView.playAgainBadgeMImageView().setImageBitmap(p_smallBitmapForBadgeWon(BadgeType.M, manager.hasWonBadgeWithNumberOfWins(BadgeType.M, completedCount)));
	}
	
	private Bitmap p_smallBitmapForBadgeWon(BadgeType badge, boolean wonIt)
	{
		if (m_gameWinParameters.gfParams.gameSubType == GameSubType.Picture)
		{
			return null;
		}
		else
		{
			// The won flag is passed inverted as the third argument, and the returned name is
			// looked up as a drawable in the app package.
			String badgeFileName = badge.smallImageName(m_gameWinParameters.gfParams.gameType, m_gameWinParameters.gfParams.gameSubType, !wonIt);
			return BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier(badgeFileName, "drawable", Config.PackageName));
		}
	}
	
	// Works out the mode that follows the current one: Curve -> Line -> Both, then the next size, then picture puzzles
	private GameSubTypeIsPictureReturn p_continueGameTypeSubTypeIsPicture()
	{
		GameSubTypeIsPictureReturn retval = new GameSubTypeIsPictureReturn();
		
		retval.gameType = m_gameWinParameters.gfParams.gameType;
		retval.subType = m_gameWinParameters.gfParams.gameSubType;
		retval.isPicture = false;
		
		if (retval.subType == GameSubType.Curve)
		{
			retval.subType = GameSubType.Line;
		}
		else
		{
			if (retval.subType == GameSubType.Line)
			{
				retval.subType = GameSubType.Both;
			}
			else
			{
				// Both, and any subtype other than Curve or Line, moves up one board size and
				// resets to Curve. Large keeps its size but sets isPicture. Traced: Medium Both
				// gives Large Curve; Large Both gives Large Curve with isPicture true.
				if (retval.gameType == HXBoard.Type.Small)
				{
					retval.gameType = HXBoard.Type.Medium;
				}
				else
				{
					if (retval.gameType == HXBoard.Type.Medium)
					{
						retval.gameType = HXBoard.Type.Large;
					}
					else
					{
						if (retval.gameType == HXBoard.Type.Large)
						{
							retval.isPicture = true;
						}
					}
				}
				retval.subType = GameSubType.Curve;
			}
		}
		
		return retval;
	}
	
	/**
	 * Result holder for p_continueGameTypeSubTypeIsPicture.
	 */
	private static class GameSubTypeIsPictureReturn
	{
		public HXBoard.Type gameType;
		public GameSubType subType;
		public boolean isPicture;
	}
}
