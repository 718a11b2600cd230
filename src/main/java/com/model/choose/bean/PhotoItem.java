package com.model.choose.bean;

/**
 * One page or picture in a choosing list: its file path, whether it is chosen, and whether the
 * choose marker shows.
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
