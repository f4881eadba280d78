package com.brinoto.fragment;

/**
 * Implemented by screens that supply their own action bar configuration.
 */
public interface ActionBarConfigurer$ActionBarConfigurerFactory
{
    public abstract ActionBarConfigurer getActionBarConfigurer();
}
