package org.zennovex.dutchpay;

import android.app.Application;

import io.realm.Realm;

public class DutchpayApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ShoppingListFragment calls Realm.getDefaultInstance(), which needs Realm set up first.
        Realm.init(this);
    }
}
