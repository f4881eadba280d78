/*
 * Declares an empty interface with no methods or constants.
 */
package com.brinoto.adapter.row;

public abstract interface MessageThreadWhisperLeftAdapter$OnShowWhisperGuideListener
{
}
