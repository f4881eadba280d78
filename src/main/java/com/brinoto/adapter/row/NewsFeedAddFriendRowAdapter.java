/*
 * Declares an empty row adapter class with no fields or methods.
 */
package com.brinoto.adapter.row;

public class NewsFeedAddFriendRowAdapter {
}
