package com.brinoto.model;

public enum UploadPhotoInfo$Status {
        WaitingUpload(0),
        Uploading(1),
        Success(200),
        Failed(-1);

        private int value = 0;

        private UploadPhotoInfo$Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
