package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards every ActionBarConfigurer call unchanged to a wrapped delegate, so a subclass can
 * override just the calls it wants to alter. A null delegate fails on the first forwarded call.
 */
public class ActionBarConfigurerProxy implements ActionBarConfigurer {

	/**
	 * This is protected so subclasses can reach or replace the wrapped configurer.
	 */
	protected ActionBarConfigurer delegate;

	public ActionBarConfigurerProxy(ActionBarConfigurer delegate) {
		this.delegate = delegate;
	}

	@Override
	public CharSequence getTitle() {
		return delegate.getTitle();
	}

	@Override
	public int getTitlePadding() {
		return delegate.getTitlePadding();
	}

	@Override
	public boolean isActionBarVisible() {
		return delegate.isActionBarVisible();
	}

	@Override
	public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
		return delegate.createActionBarView(inflater, container);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return delegate.createContentView(inflater, container);
	}
}
