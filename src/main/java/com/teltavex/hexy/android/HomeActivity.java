/*
 * Hosts the app's seven screens as fragments, each in its own container in one layout, and
 * switches between them by string transition identifiers. performTransitionWithIdentifierUserInfo
 * maps an identifier to a source and target fragment, shows the target's view and lets the source
 * animate. On completion it hides the source, records the target as current and unlocks further
 * transitions. onCreate must add all fragments and execute their transactions before the deferred
 * setup hides every fragment view and runs the intro transition to home. Back presses,
 * interstitial closes and storage permission results go to the current or picture-choose fragment,
 * and remove-ads purchases reach InAppPurchases through onActivityResult.
 */
package com.teltavex.hexy.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltavex.hexy.android.fragments.GameChooseFragment;
import com.teltavex.hexy.android.fragments.GameFragment;
import com.teltavex.hexy.android.fragments.GamePictureChooseFragment;
import com.teltavex.hexy.android.fragments.GameWinFragment;
import com.teltavex.hexy.android.fragments.HomeFragment;
import com.teltavex.hexy.android.fragments.InfoFragment;
import com.teltavex.hexy.android.fragments.SettingsFragment;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.libalchemy_googleplayservices.InAppPurchaseUIHelper;
import com.teltavex.ram.RAMInterstitialDelegate;
import com.teltavex.ram.RAMManager;

import java.lang.ref.WeakReference;

public class HomeActivity
	extends ActivityBase
	implements RAMInterstitialDelegate
{
	/**
	 * Transition identifiers are matched with equals() in performTransitionWithIdentifierUserInfo;
	 * each name gives the source and target screen, and an identifier missing from that chain is
	 * logged as an error.
	 */
	public static final String TransitionIntroToHome = "TransitionIntroToHome";

	public static final String TransitionHomeToGame = "TransitionHomeToGame";
	public static final String TransitionHomeToGameChoose = "TransitionHomeToGameChoose";
	public static final String TransitionHomeToGamePictureChoose = "TransitionHomeToGamePictureChoose";
	public static final String TransitionHomeToSettings = "TransitionHomeToSettings";
	public static final String TransitionHomeToInfo = "TransitionHomeToInfo";

	public static final String TransitionGameChooseToHome = "TransitionGameChooseToHome";
	public static final String TransitionGameChooseToGame = "TransitionGameChooseToGame";

	public static final String TransitionGamePictureChooseToHome = "TransitionGamePictureChooseToHome";
	public static final String TransitionGamePictureChooseToGame = "TransitionGamePictureChooseToGame";

	public static final String TransitionSettingsToHome = "TransitionSettingsToHome";

	public static final String TransitionInfoToHome = "TransitionInfoToHome";

	public static final String TransitionGameToGameChoose = "TransitionGameToGameChoose";
	public static final String TransitionGameToHome = "TransitionGameToHome";
	public static final String TransitionGameToGameWin = "TransitionGameToGameWin";

	public static final String TransitionGameWinToHome = "TransitionGameWinToHome";
	public static final String TransitionGameWinToPictureChoose = "TransitionGameWinToPictureChoose";
	/**
	 * This and the Continue identifier lead to the same game fragment; they differ in the
	 * identifier handed to its hooks and transitionSetUserData, plus whatever userInfo the caller
	 * passes.
	 */
	public static final String TransitionGameWinPlayAgainToGame = "TransitionGameWinPlayAgainToGame";
	public static final String TransitionGameWinContinueToGame = "TransitionGameWinContinueToGame";

	/**
	 * Request code for the remove-ads purchase flow; onActivityResult uses it to tell that flow's
	 * result apart from other activity results.
	 */
	public static final int RemoveAdsRequestID = 1001;

	/**
	 * All seven fragments are created once in the constructor and kept for the activity's
	 * lifetime; transitions switch between them by changing view visibility rather than replacing
	 * fragments.
	 */
	private InfoFragment m_infoFragment;
	private GameChooseFragment m_gameChooseFragment;
	private GamePictureChooseFragment m_gamePictureChooseFragment;
	private GameFragment m_gameFragment;
	private GameWinFragment m_gameWinFragment;
	private HomeFragment m_homeFragment;
	private SettingsFragment m_settingsFragment;

	@LayoutOutlet(R.id.root_banner_container)
	private FrameLayout m_bannerAdContainer;

	@LayoutOutlet(R.id.root_fragment_info)
	private FrameLayout m_infoFragmentContainer;
	@LayoutOutlet(R.id.root_fragment_gamechoose)
	private FrameLayout m_gameChooseFragmentContainer;
	@LayoutOutlet(R.id.root_fragment_gamepicturechoose)
	private FrameLayout m_gamePictureChooseFragmentContainer;
	@LayoutOutlet(R.id.root_fragment_game)
	private FrameLayout m_gameFragmentContainer;
	@LayoutOutlet(R.id.root_fragment_gamewin)
	private FrameLayout m_gameWinFragmentContainer;
	@LayoutOutlet(R.id.root_fragment_home)
	private FrameLayout m_homeFragmentContainer;
	@LayoutOutlet(R.id.root_fragment_settings)
	private FrameLayout m_settingsFragmentContainer;

	/**
	 * Fragment on screen after the last completed transition; get() returns null until the intro
	 * transition finishes, which is why every reader checks for null or compares identity.
	 */
	private WeakReference<RootEmbedFragment> m_currentFragment;
	/**
	 * Set when a transition starts and cleared by its completion callback, so a request arriving
	 * mid-animation is dropped rather than queued.
	 */
	private boolean m_currentlyTransitioning;

	public HomeActivity() {
		super(1);

		m_infoFragment = new InfoFragment();
		m_gameChooseFragment = new GameChooseFragment();
		m_gamePictureChooseFragment = new GamePictureChooseFragment();
		m_gameFragment = new GameFragment();
		m_gameWinFragment = new GameWinFragment();
		m_homeFragment = new HomeFragment();
		m_settingsFragment = new SettingsFragment();

		m_currentFragment = new WeakReference<>(null);
		m_currentlyTransitioning = false;
	}

	public GameWinFragment gameWinFragment() {
		return m_gameWinFragment;
	}

	/**
	 * Runs the transition named by identifier and hands userInfo to the target fragment; a call
	 * made while another transition is running returns at once with no effect.
	 */
	public void performTransitionWithIdentifierUserInfo(final String identifier, final Object userInfo) {
		if (m_currentlyTransitioning) {
			return;
		}

		m_currentlyTransitioning = true;

		// Local class so the completion callbacks below, which may run later, can clear the shared
		// transition flag.
		class DoneWithTransition {
			public void finished() {
				m_currentlyTransitioning = false;
			}
		}

		final DoneWithTransition doneWithTransition = new DoneWithTransition();

		class Trans {
			/**
			 * Order matters: the target gets its user data before any hook runs, both will-hooks
			 * run before the target becomes visible, and the source is hidden after its animation
			 * completes, so both views are visible while it plays. With the base RootEmbedFragment
			 * animate method the completion runs synchronously inside this call.
			 */
			public void trans(final RootEmbedFragment src, final View srcEmbed, final RootEmbedFragment target, final View targetEmbed, final String identifier, final Object userInfo) {
				target.transitionSetUserData(identifier, userInfo);
				src.viewWillTransitionDisappear(identifier);
				target.viewWillTransitionAppear(identifier);

				targetEmbed.setVisibility(FrameLayout.VISIBLE);

				src.animateTransitionTargetViewControllerCompletion(identifier, target, new RootEmbedFragment.Completion() {
					@Override
					public void didComplete() {
						src.viewDidTransitionDisappear(identifier);
						target.viewDidTransitionAppear(identifier);

						// The target becomes current only here, so during the animation back
						// presses and interstitial closes still go to the source fragment.
						m_currentFragment = new WeakReference<RootEmbedFragment>(target);

						srcEmbed.setVisibility(FrameLayout.GONE);

						doneWithTransition.finished();
					}
				});
			}
		}

		final Trans trans = new Trans();
		// The intro has no source fragment: home is made visible and animates as source with a
		// null target, and nothing is hidden when it completes.
		if (identifier.equals(TransitionIntroToHome)) {
			m_homeFragment.viewWillTransitionAppear(identifier);
			m_homeFragment.view().setVisibility(FrameLayout.VISIBLE);

			m_homeFragment.animateTransitionSourceViewControllerCompletion(identifier, null, new RootEmbedFragment.Completion() {
				@Override
				public void didComplete() {
					m_homeFragment.viewDidTransitionAppear(identifier);
					m_currentFragment = new WeakReference<RootEmbedFragment>(m_homeFragment);
					doneWithTransition.finished();
				}
			});
		} else if (identifier.equals(TransitionHomeToGame)) {
			// For example, TransitionHomeToGame gives the game fragment userInfo, makes its view
			// visible, lets home animate toward it, then hides home's view and records the game
			// fragment as current.
			trans.trans(m_homeFragment, m_homeFragment.getView(), m_gameFragment, m_gameFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionHomeToGameChoose)) {
			trans.trans(m_homeFragment, m_homeFragment.getView(), m_gameChooseFragment, m_gameChooseFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionHomeToGamePictureChoose)) {
			trans.trans(m_homeFragment, m_homeFragment.getView(), m_gamePictureChooseFragment, m_gamePictureChooseFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionHomeToSettings)) {
			trans.trans(m_homeFragment, m_homeFragment.getView(), m_settingsFragment, m_settingsFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionHomeToInfo)) {
			trans.trans(m_homeFragment, m_homeFragment.getView(), m_infoFragment, m_infoFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameChooseToHome)) {
			trans.trans(m_gameChooseFragment, m_gameChooseFragment.getView(), m_homeFragment, m_homeFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameChooseToGame)) {
			trans.trans(m_gameChooseFragment, m_gameChooseFragment.getView(), m_gameFragment, m_gameFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGamePictureChooseToHome)) {
			trans.trans(m_gamePictureChooseFragment, m_gamePictureChooseFragment.getView(), m_homeFragment, m_homeFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGamePictureChooseToGame)) {
			trans.trans(m_gamePictureChooseFragment, m_gamePictureChooseFragment.getView(), m_gameFragment, m_gameFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionSettingsToHome)) {
			trans.trans(m_settingsFragment, m_settingsFragment.getView(), m_homeFragment, m_homeFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionInfoToHome)) {
			trans.trans(m_infoFragment, m_infoFragment.getView(), m_homeFragment, m_homeFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameToHome)) {
			trans.trans(m_gameFragment, m_gameFragment.getView(), m_homeFragment, m_homeFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameToGameChoose)) {
			trans.trans(m_gameFragment, m_gameFragment.getView(), m_gameChooseFragment, m_gameChooseFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameToGameWin)) {
			trans.trans(m_gameFragment, m_gameFragment.getView(), m_gameWinFragment, m_gameWinFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameWinToHome)) {
			trans.trans(m_gameWinFragment, m_gameWinFragment.getView(), m_homeFragment, m_homeFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameWinContinueToGame)) {
			trans.trans(m_gameWinFragment, m_gameWinFragment.getView(), m_gameFragment, m_gameFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameWinPlayAgainToGame)) {
			trans.trans(m_gameWinFragment, m_gameWinFragment.getView(), m_gameFragment, m_gameFragment.getView(), identifier, userInfo);
		} else if (identifier.equals(TransitionGameWinToPictureChoose)) {
			trans.trans(m_gameWinFragment, m_gameWinFragment.getView(), m_gamePictureChooseFragment, m_gamePictureChooseFragment.getView(), identifier, userInfo);
		} else {
			Log.e("HomeActivity", "Unknown transition with name '" + identifier + "'");
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState keeps the framework from restoring previously
		// saved fragments, so the seven added below are not duplicated when the activity is
		// recreated.
		super.onCreate(null);

		setContentView(R.layout.activity_home);

		// Must follow setContentView, because the outlets name views in the layout it inflates.
		LayoutHelpers.attachOutletsForActivity(this);

		// Each fragment gets the activity before it is added, so rootActivity() is already set
		// when its own lifecycle callbacks run during executePendingTransactions.
		m_infoFragment.setRootActivity(this);
		m_gameChooseFragment.setRootActivity(this);
		m_gamePictureChooseFragment.setRootActivity(this);
		m_gameFragment.setRootActivity(this);
		m_gameWinFragment.setRootActivity(this);
		m_homeFragment.setRootActivity(this);
		m_settingsFragment.setRootActivity(this);

		//add all fragments to activity
		getSupportFragmentManager().beginTransaction()
				.add(R.id.root_fragment_info, m_infoFragment)
				.add(R.id.root_fragment_gamechoose, m_gameChooseFragment)
				.add(R.id.root_fragment_gamepicturechoose, m_gamePictureChooseFragment)
				.add(R.id.root_fragment_game, m_gameFragment)
				.add(R.id.root_fragment_gamewin, m_gameWinFragment)
				.add(R.id.root_fragment_home, m_homeFragment)
				.add(R.id.root_fragment_settings, m_settingsFragment)
				.commit();

		//execute pending transactions so we can now grab our views
		getSupportFragmentManager().executePendingTransactions();

		// Deferred setup: every fragment view is set GONE while its container is set VISIBLE, so
		// from then on each screen is shown or hidden through its fragment view, as Trans does;
		// the intro transition then reveals home.
		UITimer.scheduledTimerWithTimeInterval(1, new Runnable() {
			@Override
			public void run() {
				m_infoFragment.view().setVisibility(FrameLayout.GONE);
				m_infoFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				m_gameChooseFragment.view().setVisibility(FrameLayout.GONE);
				m_gameChooseFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				m_gamePictureChooseFragment.view().setVisibility(FrameLayout.GONE);
				m_gamePictureChooseFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				m_gameFragment.view().setVisibility(FrameLayout.GONE);
				m_gameFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				m_gameWinFragment.view().setVisibility(FrameLayout.GONE);
				m_gameWinFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				m_homeFragment.view().setVisibility(FrameLayout.GONE);
				m_homeFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				m_settingsFragment.view().setVisibility(FrameLayout.GONE);
				m_settingsFragmentContainer.setVisibility(FrameLayout.VISIBLE);

				performTransitionWithIdentifierUserInfo(TransitionIntroToHome, null);
			}
		});

		// Add banner
		View banner = RAMManager.manager().createBannerViewForActivity(this);
		// The ads manager may return no banner, in which case the banner container stays empty.
		if (banner != null) {
			banner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_bannerAdContainer.addView(banner);
		}

		// Paired with unbindFromActivity in onDestroy.
		InAppPurchaseUIHelper.bindToActivity(this);
	}

	/**
	 * Starts the remove-ads purchase; the inline response is fed into onActivityResult, so results
	 * from this dialog and from the framework share one handling path.
	 */
	public void removeAdsPressed() {
		InAppPurchaseUIHelper.purchaseDialogWithRestore(
				this,
				"Remove Ads",
				"com.teltavex.hexy.android.removeads",
				RemoveAdsRequestID,
				false,
				new InAppPurchaseUIHelper.PurchaseInlineResponse() {
					@Override
					public void didFinishWithResult(int requestCode, int resultCode, Intent data) {
						HomeActivity.this.onActivityResult(requestCode, resultCode, data);
					}
				}
		);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Remove-ads results that carry data go to the purchase helper; a matching code with null
		// data falls through to super. A purchased product ID is passed to InAppPurchases, which
		// turns ads off.
		if (requestCode == RemoveAdsRequestID && data != null) {
			InAppPurchaseUIHelper.handleActivityResult(
					this,
					resultCode,
					data,
					false,
					new InAppPurchaseUIHelper.HandleActivityResultCallback() {
						@Override
						public void madePurchaseWithID(String productID) {
							InAppPurchases.provideContentForID(HomeActivity.this, productID);
						}
					}
			);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		InAppPurchaseUIHelper.unbindFromActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Gives the current fragment first chance to consume the back press; with no current
		// fragment yet, or when it returns false, the activity's default handling runs.
		RootEmbedFragment fragment = m_currentFragment.get();
		if (fragment != null && fragment.onBackPressed()) {
			return;
		}

		super.onBackPressed();
	}

	public boolean displayInterstitial() {
		return RAMManager.manager().displayInterstitialForActivity(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// Only the storage request code is handled here; the request has to be made with the same code.
		if (requestCode == GamePictureChooseFragment.GAMEPICTURECHOOSEFRAGMENT_REQUESTSTORAGE) {
			// An empty grantResults array counts as a denial, and only the first result is
			// checked.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				RootEmbedFragment fragment = m_currentFragment.get();
				// A grant is reported only while the picture-choose screen is current, whereas a
				// denial below is reported whichever screen is shown.
				if (fragment == m_gamePictureChooseFragment) {
					m_gamePictureChooseFragment.requestStoragePermissionGotResult(true);
				}
			} else {
				m_gamePictureChooseFragment.requestStoragePermissionGotResult(false);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void ramInterstitialDidClose() {
		// Forwards the interstitial-close event to the current fragment and drops it when there is
		// none yet.
		RootEmbedFragment fragment = m_currentFragment.get();
		if (fragment != null) {
			fragment.ramInterstitialDidClose();
		}
	}
}
