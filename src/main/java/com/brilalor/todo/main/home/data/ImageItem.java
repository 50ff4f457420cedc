/*
 * Describes one image by url, thumbnail and description, with a selection flag that starts false
 * and changes only through setSelected. The shorter constructors delegate to the three-argument
 * one and fill the missing thumb and description with empty strings, not null.
 */
package com.brilalor.todo.main.home.data;

public class ImageItem {
    private String url;
    private String thumb;
    private String des;
    private boolean isSelected;

    public ImageItem(String url) {
        this(url, "", "");
    }

    public ImageItem(String url, String thumb) {
        this(url, thumb, "");
    }

    public ImageItem(String url, String thumb, String des) {
        this.url = url;
        this.thumb = thumb;
        this.des = des;
        isSelected = false;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDes() {
        return des;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
