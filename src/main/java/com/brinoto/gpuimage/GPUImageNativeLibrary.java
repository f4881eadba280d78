/*
 * Loads the native gpuimage-library once, when this class is first initialized.
 */
package com.brinoto.gpuimage;

public class GPUImageNativeLibrary
{
    static {
    	System.loadLibrary("gpuimage-library");
    }
}
