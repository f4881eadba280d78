/*
 * Holds an immutable pixel width and height, used to pass decoded image bounds into
 * GalleryUtils.computeSampleSize.
 */
package com.brinoto.multipleImagepick;

public class ImageSize {
        private final int width;
        private final int height;


        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }
