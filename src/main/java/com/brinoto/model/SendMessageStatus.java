package com.brinoto.model;

/**
 * Delivery state of an outgoing chat message.
 */
public enum SendMessageStatus {
    Sending, Success, Failure
}
