package com.brinoto;

/**
 * This declares no members.
 */
public final class Manifest {
}
