/*
 * Holds one habit grid entry: an icon resource id and its title.
 */
package com.torvivan.tamilgoodhabits;

public class HabitItem {

    int iconId;
    String title;

    public HabitItem(int iconId, String title) {
        super();
        this.iconId = iconId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }
}
