package com.garvivik.neoncrownphotoeditor.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garvivik.neoncrownphotoeditor.FirstActivityPiceditor;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Told of every newly installed package. When it is the app last promoted by a notification
 * (stored under "appPackageNameFromFCM"), the install is logged and the stored name cleared.
 */
public class AppInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String installedPackage = intent.getData().getSchemeSpecificPart();
        SharedPreferences fcmSharedPrefObj = context.getApplicationContext().getSharedPreferences(FirstActivityPiceditor.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        String promotedPackage = fcmSharedPrefObj.getString("appPackageNameFromFCM", null);
        if (installedPackage.equals(promotedPackage)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, installedPackage);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            fcmSharedPrefObj.edit().remove("appPackageNameFromFCM").apply();
        }
    }
}
