/*
 * Turns off activity animations, setting the flag before super.onCreate so the base setup sees it.
 */
package com.brinoto.activity;

import android.os.Bundle;

public class TranslucentActivity extends ArbitraryFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityNoAnimation(true);
        super.onCreate(savedInstanceState);
    }
}
