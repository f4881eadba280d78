/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.brinoto.api;

public class ChatDBLoaderCallbacks {
}
