package com.brinoto.widget;

/**
 * Launches one chip and posts itself again while the view is started.
 */
class ChipSpawnRunnable implements Runnable {
    final ColourChipView view;

    ChipSpawnRunnable(ColourChipView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.started) {
            view.launchChip(1.0F);
            view.postDelayed(this, 200);
        }
    }
}
