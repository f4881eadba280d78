package com.brinoto;

/**
 * This declares no members. The dollar sign is part of the top-level class name.
 */
public final class Manifest$permission {
}
