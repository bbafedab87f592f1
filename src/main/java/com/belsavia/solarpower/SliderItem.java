package com.belsavia.solarpower;

/**
 * One slide of the image slider: the image's URI and its caption.
 */
public class SliderItem {

    /**
     * Both fields stay null until their setters run; nothing here checks the values.
     */
    private String description;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
