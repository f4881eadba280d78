/*
 * Link movement method that keeps link handling but reports that text cannot be selected
 * arbitrarily, shared through one lazily created instance.
 */
package com.brinoto.widget;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class UnSelectableMoveMethod extends LinkMovementMethod{
	private static UnSelectableMoveMethod instance;
	public static MovementMethod getInstance(){
		if(instance == null){
			instance = new UnSelectableMoveMethod();
		}
		return instance;
	}

	@Override
	public boolean canSelectArbitrarily(){
		return false;
	}
}
