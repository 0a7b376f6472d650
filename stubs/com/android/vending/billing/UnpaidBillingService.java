// A plain stand-in for the store's billing service (not Google Play): it never sells, every purchase answers cancelled.
package com.android.vending.billing;

import android.os.Bundle;

public class UnpaidBillingService extends IInAppBillingService.Stub {
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // 1: the user cancelled, nothing bought
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1);
        return bundle;
    }
}
