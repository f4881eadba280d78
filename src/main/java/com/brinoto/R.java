package com.brinoto;

public final class R {
}
