package com.brinoto.adapter.row;

/**
 * Declares no fields or methods, so it has no behavior of its own.
 */
public class MessageThreadPostMoodRowAdapter {
}
