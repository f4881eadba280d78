/*
 * Runnable, built only through create, that moves MatchFriendPagerFragment to its next item by
 * calling moveToNextItem when run.
 */
package com.brinoto.fragment;

final class MatchFriendPagerNextRunnable implements Runnable {

	private final MatchFriendPagerFragment fragment;
	
	private MatchFriendPagerNextRunnable(MatchFriendPagerFragment fragment){
		this.fragment = fragment;
	}
	
	public static Runnable create(MatchFriendPagerFragment fragment){
		return new MatchFriendPagerNextRunnable(fragment);
	}
	
	@Override
	public void run() {
		fragment.moveToNextItem();
	}

}
