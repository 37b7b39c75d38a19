package com.fenrilio.helper.entity;

/** Whether a picked photo is cropped to a centred square. */
public class AppCrop {

    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
