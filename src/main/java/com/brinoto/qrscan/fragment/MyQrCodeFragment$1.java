package com.brinoto.qrscan.fragment;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brinoto.qrscan.utils.QrGenerator;

class MyQrCodeFragment$1 extends QrGenerator {
    final MyQrCodeFragment fragment;

    MyQrCodeFragment$1(final MyQrCodeFragment fragment, ImageView imageView, String url) {
        super(imageView, url);
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // After the base class handles the bitmap, fades the QR view in over 300 ms. Fill-after
        // keeps it fully opaque.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        fragment.qrImageView.startAnimation(anim);
    }
}
