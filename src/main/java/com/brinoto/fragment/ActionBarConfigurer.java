package com.brinoto.fragment;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Describes how a screen builds its content view and action bar view, and supplies the title,
 * title padding and action bar visibility.
 */
public interface ActionBarConfigurer {

    View createContentView(LayoutInflater inflater, @NonNull ViewGroup viewGroup);

    CharSequence getTitle();

    int getTitlePadding();

    boolean isActionBarVisible();

    View createActionBarView(LayoutInflater inflater, ViewGroup viewGroup);

/**
 * Implemented by objects that supply an action bar configuration.
 */
public interface ActionBarConfigurerFactory
{
    public abstract ActionBarConfigurer getActionBarConfigurer();
}
}
