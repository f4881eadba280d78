/*
 * Callback that receives a single boolean value when it changes.
 */
package com.brinoto.camera;

interface BooleanListener {
    void onChanged(boolean value);
}
