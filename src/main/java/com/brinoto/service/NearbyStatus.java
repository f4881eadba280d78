/*
 * Package-private enum with three constants: Unregistered, Near and Far.
 */
package com.brinoto.service;

enum NearbyStatus {
    Unregistered,
    Near,
    Far,
}
