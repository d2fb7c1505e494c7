package com.renranex.video.player.models;

public class OptionTool {
    public int image;
    public String name;
    public boolean section;

    /**
     * Leaves name null and image 0, so it is not a section.
     */
    public OptionTool() {
        this.section = false;
    }

    public OptionTool(String name, boolean section) {
        this.name = name;
        this.section = section;
    }
}
