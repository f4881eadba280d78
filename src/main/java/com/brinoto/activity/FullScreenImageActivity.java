/*
 * Activity whose onCreate only calls its base class's onCreate, adding nothing.
 */
package com.brinoto.activity;

import android.os.Bundle;

public class FullScreenImageActivity extends ArbitraryFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
}
