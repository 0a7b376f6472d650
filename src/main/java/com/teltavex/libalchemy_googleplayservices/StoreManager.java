package com.teltavex.libalchemy_googleplayservices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class StoreManager {
    // Singleton identifier
    private static StoreManager m_singleton = new StoreManager();

    // The billing service, or null while not connected
    private IInAppBillingService m_service = null;

    // The connection to the store's billing service
    private ServiceConnection m_connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_service = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_service = null;
        }
    };

    public static StoreManager manager() { return m_singleton; }

    public void bind(Activity activity) {
        // Bind to the store's billing service
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        activity.bindService(intent, m_connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Activity activity) {
        // Android keeps the connection even when bindService returned false
        activity.unbindService(m_connection);
        m_service = null;
    }

    public IInAppBillingService service() { return m_service; }
}
