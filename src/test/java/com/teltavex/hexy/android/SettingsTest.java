/*
 * Covers the settings screen. The sound toggle is checked through its label, its persistence
 * across a restart, and the number of media players created. The remove-ads button is checked with
 * no billing service, an unpaid one, and one that reports the product as owned, and purchase
 * results are then fed straight to onActivityResult. Ad state is read as the child count of the
 * banner container and from RAMManager.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidBillingService;
import com.teltavex.ram.RAMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
	{
	/**
	 * The product id a purchase result must carry for ads to be turned off.
	 */
	private static final String RemoveAds = "com.teltavex.hexy.android.removeads";

	/** The store's billing service for a user who already owns the product (7). */
	private static class OwnedBillingService extends IInAppBillingService.Stub
		{
		/**
		 * Only getBuyIntent is overridden; its bundle holds nothing but the response code.
		 */
		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			{
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 7);
			return bundle;
			}
		}

	@Test
	public void soundOffPersistsAndMutesEverySound()
		{
		HexyHost.prepareDevice();
		// Players are counted as they are created: one exists once settings are opened, none is
		// added by pressing with sound off after the restart, and turning sound on adds a second.
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<HomeActivity> controller = HexyHost.start();
		HexyHost.press(button(controller.get(), R.id.homefragmentview_settings));
		assertEquals(1, players.size());
		ShadowButton sound = button(controller.get(), R.id.settingsfragmentview_sound);
		assertEquals("Sound: On", HexyHost.buttonText(sound));
		HexyHost.press(sound);
		assertEquals("Sound: Off", HexyHost.buttonText(sound));

		controller = HexyHost.restart(controller);
		HexyHost.press(button(controller.get(), R.id.homefragmentview_settings));
		sound = button(controller.get(), R.id.settingsfragmentview_sound);
		assertEquals("Sound: Off", HexyHost.buttonText(sound));
		assertEquals(1, players.size());
		HexyHost.press(sound);
		assertEquals("Sound: On", HexyHost.buttonText(sound));
		assertEquals(2, players.size());
		}

	@Test
	public void removeAdsWithoutStoreOrUnpaidChangesNothing()
		{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ActivityController<HomeActivity> controller = HexyHost.start();
		// With no billing service bound, the button shows a dialog saying the store cannot be
		// reached.
		pressRemoveAds(controller.get());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unable to contact Google Play", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();

		// With the unpaid service, the latest dialog is still the dismissed one, so no new dialog
		// opened, and the single banner remains.
		HexyHost.bindBillingService(new UnpaidBillingService());
		controller = HexyHost.restart(controller);
		pressRemoveAds(controller.get());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, HexyHost.banners(controller.get()).getChildCount());
		}

	@Test
	public void onlyARemoveAdsPurchaseTurnsAdsOff()
		{
		HexyHost.prepareDevice();
		// The owned service removes the banner, and no further banner view is created.
		HexyHost.bindBillingService(new OwnedBillingService());
		ActivityController<HomeActivity> controller = HexyHost.start();
		pressRemoveAds(controller.get());
		assertEquals(0, HexyHost.banners(controller.get()).getChildCount());
		assertNull(RAMManager.manager().createBannerViewForActivity(controller.get()));

		// After ads are enabled again and the activity restarted, a result for another product, a
		// cancelled result, and a result with response code 6 each leave the banner. Only
		// RESULT_OK with code 0 for RemoveAds removes it.
		RAMManager.manager().setAdsEnabled(controller.get(), true);
		HomeActivity activity = HexyHost.restart(controller).get();
		activity.onActivityResult(HomeActivity.RemoveAdsRequestID, Activity.RESULT_OK, purchase(0, "com.teltavex.hexy.android.other"));
		activity.onActivityResult(HomeActivity.RemoveAdsRequestID, Activity.RESULT_CANCELED, purchase(0, RemoveAds));
		activity.onActivityResult(HomeActivity.RemoveAdsRequestID, Activity.RESULT_OK, purchase(6, RemoveAds));
		assertEquals(1, HexyHost.banners(activity).getChildCount());
		activity.onActivityResult(HomeActivity.RemoveAdsRequestID, Activity.RESULT_OK, purchase(0, RemoveAds));
		assertEquals(0, HexyHost.banners(activity).getChildCount());
		}

	private static Intent purchase(int responseCode, String productId)
		{
		// The purchase data is JSON holding only productId.
		return new Intent().putExtra("RESPONSE_CODE", responseCode).putExtra("INAPP_PURCHASE_DATA", "{\"productId\": \"" + productId + "\"}");
		}

	private static void pressRemoveAds(HomeActivity activity)
		{
		HexyHost.press(button(activity, R.id.homefragmentview_settings));
		HexyHost.press(button(activity, R.id.settingsfragmentview_removeads));
		}

	private static ShadowButton button(HomeActivity activity, int id)
		{
		return activity.findViewById(id);
		}
	}
