/*
 * Starts in-app purchases and reads their results. bindToActivity and unbindFromActivity delegate
 * to the shared StoreManager. purchaseDialogWithRestore either shows a fake confirmation dialog or
 * asks the billing service for a buy intent; when service() returns null it shows an error dialog
 * instead. A fake purchase and an already-owned product (response 7) both produce a made-up result
 * intent holding RESPONSE_CODE 0 and JSON with only productId, handed straight to the
 * PurchaseInlineResponse. handleActivityResult reads those same extras and passes the product id
 * to its callback.
 */
package com.teltavex.libalchemy_googleplayservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.teltavex.libalchemy.AlertDialogHelpers;
import com.teltavex.libalchemy.PackageInfoUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseUIHelper {



    public static void bindToActivity(Activity activity) {
        // Bind to the activity
        StoreManager.manager().bind(activity);
    }

    public static void unbindFromActivity(Activity activity) {
        // Unbind to the activity
        StoreManager.manager().unbind(activity);
    }


    /**
     * purchaseCode is both the request code for startIntentSenderForResult and the code given to
     * the responder, so either path can be matched with the same value. dialogTitle is used only
     * in the fake dialog's message.
     */
    public static void purchaseDialogWithRestore(
            final Activity activity,
            String dialogTitle,
            final String productID,
            final int purchaseCode,
            boolean fakePurchase,
            final PurchaseInlineResponse responder) {

        // If this is a fake purchase, show the fake confirm dialog!
        if (fakePurchase) {
            AlertDialogHelpers.showWithTitleMessageOKCancelButtons(activity, "Confirm Your Fake In App Purchase", String.format("Do you want to buy one %s for free?", dialogTitle), "Buy", "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the JSON put can throw here; on failure the responder is not called and
                    // the error is only logged.
                    try {
                        // Construct an object
                        JSONObject object = new JSONObject();
                        object.put("productId", productID);

                        // Construct an intent
                        Intent data = new Intent();

                        // Report it as already owned
                        long responseCode = 0;
                        // RESPONSE_CODE is stored as a long, matching the getLongExtra that
                        // handleActivityResult tries first.
                        data.putExtra("RESPONSE_CODE", responseCode);
                        data.putExtra("InAppPurchaseUIHelper.AlreadyOwned", true);
                        data.putExtra("INAPP_PURCHASE_DATA", object.toString());
                        data.putExtra("INAPP_DATA_SIGNATURE", "");

                        // Report the response to the responder!
                        if (responder != null) { responder.didFinishWithResult(purchaseCode, Activity.RESULT_OK, data); }
                    } catch (JSONException e) {
                        // Log the exception
                        Log.e("InAppPurchaseUIHelper", "Fake product exception");
                        Log.e("InAppPucrhaseUIHelper", Log.getStackTraceString(e));
                    }

                }
            });
        } else {
            // Get the billing service
            IInAppBillingService service = StoreManager.manager().service();

            // If we have a service
            if (service != null) {
                try {
                    // Get the application package info
                    PackageInfo info = PackageInfoUtilities.applicationPackageInfoForActivity(activity);
                    // With no package info, nothing is requested and no dialog or callback
                    // follows.
                    if (info != null) {
                        // Get the purchase info
                        Bundle buyIntent = service.getBuyIntent(3, info.packageName, productID, "inapp", "");

                        // Get the response
                        long response = buyIntent.getLong("RESPONSE_CODE", -1);
                        if (response == -1) {
                            response = buyIntent.getInt("RESPONSE_CODE", -1);
                        }
                        // 0 means success and 7 means the item is already owned; that is treated
                        // as a successful restore without opening the purchase flow.
                        if (response == 0) {
                            // Get the pending intent
                            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");

                            // Start the success!
                            Intent tmpIntent = new Intent();
                            // The result comes back through the activity's onActivityResult under
                            // purchaseCode, with no extra fill-in intent values or flags.
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), purchaseCode, tmpIntent, 0, 0, 0);
                        } else if (response == 7) {
                            // Construct an object
                            JSONObject object = new JSONObject();
                            object.put("productId", productID);

                            // Construct an intent
                            Intent data = new Intent();

                            // If we already own it
                            long responseCode = 0;
                            data.putExtra("RESPONSE_CODE", responseCode);
                            data.putExtra("InAppPurchaseUIHelper.AlreadyOwned", true);
                            data.putExtra("INAPP_PURCHASE_DATA", object.toString());
                            data.putExtra("INAPP_DATA_SIGNATURE", "");

                            // Report the response to the responder!
                            if (responder != null) { responder.didFinishWithResult(purchaseCode, Activity.RESULT_OK, data); }
                        } else {
                            // Any other code is only logged; the responder is never called for it.
                            Log.e("InappPurchaseUIHelper", "Failure: " + response + " vs 0");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("InAppPurchaseUIHelper", Log.getStackTraceString(e));
                } catch (RemoteException e) {
                    Log.e("InAppPurchaseUIHelper", Log.getStackTraceString(e));
                } catch (IntentSender.SendIntentException e) {
                    Log.e("InAppPurchaseUIHelper", Log.getStackTraceString(e));
                }
            } else {
                // Let the user know we've no service
                AlertDialogHelpers.showWithTitleMessageCancelButton(
                        activity,
                        "Error",
                        "Unable to contact Google Play",
                        "OK");
            }
        }
    }

    /**
     * data is read straight away, so it must be non-null.
     */
    public static void handleActivityResult(final Activity activity, int resultCode, Intent data, boolean fakePurchase, final HandleActivityResultCallback resultHandler) {
        //get response code
        long responseCode = data.getLongExtra("RESPONSE_CODE", -1);
        // This uses the same long-then-int fallback as the buy intent, so both real results and
        // the made-up long-valued results are read.
        if (responseCode == -1) {
            responseCode = data.getIntExtra("RESPONSE_CODE", -1);
        }

        //get purchase data and signature
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String purchaseDataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        //error check
        if ((resultCode == Activity.RESULT_OK) && (responseCode == 0)) {
            try {
                // Get the object
                JSONObject object = new JSONObject(purchaseData);
                // Only productId is read from the purchase JSON, so the made-up results, which
                // hold just that key, pass the same way as real ones.
                String productId = object.getString("productId");

                // Provide the callback
                if (resultHandler != null) {
                    resultHandler.madePurchaseWithID(productId);
                }
            } catch (JSONException e) {
                Log.e("InAppPurchaseUIHelper", "Invalid JSON" + Log.getStackTraceString(e));
            }
        } else {
            Log.e("InAppPurchaseUIHelper", "Got error : " + responseCode);
        }
    }


    /**
     * Receives fake and already-owned results directly, in the same form onActivityResult would
     * get them.
     */
    public static interface PurchaseInlineResponse {
        public void didFinishWithResult(int requestCode, int resultCode, Intent intent);
    }

    /**
     * Called only after a RESULT_OK result with response 0 whose JSON holds a productId.
     */
    public static interface HandleActivityResultCallback {
        public void madePurchaseWithID(String purchaseID);
    }
}
