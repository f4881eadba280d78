package com.brinoto.gpuimage;

public final class BuildConfig {

}
