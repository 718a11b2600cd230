package com.model.choose.bean;

/**
 * One image in a pick or choose list: its path, whether it is chosen, and whether the choose mark
 * is shown.
 */
public class PhotoItem {
    private String path;
    private boolean choose;
    private boolean showChoose;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isShowChoose() {
        return showChoose;
    }

    public void setShowChoose(boolean showChoose) {
        this.showChoose = showChoose;
    }
}
