/*
 * Data for one page of the welcome slider: its picture, title and subtitle. All three are set once
 * in the constructor and afterwards can only be read.
 */
package com.lorlarel.bean;

import android.graphics.drawable.Drawable;

/**
 * File Name : SliderBean
 * <p>
 * Description : One page of the welcome slider.
 */
public class SliderBean {

    /**
     * The fields are final and there are no setters, so a page's content never changes after it is
     * built.
     */
    private final Drawable image;
    private final String title;
    private final String subtitle;

    public SliderBean(Drawable image, String title, String subtitle) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Drawable getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
