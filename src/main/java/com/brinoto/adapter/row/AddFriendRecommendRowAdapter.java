/*
 * Declares a class with no members.
 */
package com.brinoto.adapter.row;

public class AddFriendRecommendRowAdapter {
}
