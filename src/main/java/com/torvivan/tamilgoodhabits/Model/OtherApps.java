package com.torvivan.tamilgoodhabits.Model;

/**
 * One promoted app: its title, image URL and store URL. Filled from database rows and from the
 * cached JSON through Gson, so the field names are the keys of both.
 */
public class OtherApps {

    /**
     * There are no setters, so the fields are filled by name and renaming one breaks both sources.
     */
    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
