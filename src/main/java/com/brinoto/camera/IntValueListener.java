/*
 * Callback that receives a single int value.
 */
package com.brinoto.camera;

interface IntValueListener {
    void onValue(int number);
}
