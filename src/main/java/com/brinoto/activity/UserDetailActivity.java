/*
 * Lets a running instance switch to a new fragment. When a new intent carries a fragment class
 * name under the ArbitraryFragmentActivity keys, onNewIntent creates that class by reflection and
 * shows it, with the bundled arguments, through showFragmentWithArguments.
 */
package com.brinoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UserDetailActivity extends ArbitraryFragmentActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String fragmentClassName = null;
        Bundle fragmentBundle = null;
        if(intent != null && intent.getExtras() != null){
            fragmentClassName = intent.getExtras().getString("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME");
            fragmentBundle = intent.getBundleExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE");
        }
        if (fragmentClassName != null) {
            try {
                // The class must be a Fragment with a public no-argument constructor. Any failure,
                // including a wrong type, is printed, and the current fragment stays.
                final Class<?> fragmentClass = Class.forName(fragmentClassName);
                final Fragment newInstance = (Fragment) fragmentClass
                        .newInstance();
                showFragmentWithArguments(newInstance, fragmentBundle);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
