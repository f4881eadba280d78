/*
 * Declares an empty class with no members.
 */
package com.brinoto.service;

public class PendingPostFactory {
}
