/*
 * Holds one notebook's fields for NotebookRepository, which stores the whole list as JSON through
 * Gson and matches notebooks by id when saving.
 */
package core.data.common.shared.notebook;

import app.feature.core.main.notebook.PictureItem;

/**
 * A notebook (云签): id 0 until it is first saved.
 */
public class AppUtilsKt {
    private int id;
    private String title;
    private String content;
    private PictureItem picture;
    private int[] pictureIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureItem getPicture() {
        return picture;
    }

    public void setPicture(PictureItem picture) {
        this.picture = picture;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it also change this notebook.
     */
    public int[] getPictureIds() {
        return pictureIds;
    }

    public void setPictureIds(int[] pictureIds) {
        this.pictureIds = pictureIds;
    }
}
