/*
 * Holds one row for a multi-type list built on the quick adapter library, which calls getItemType
 * to pick each row's layout. A row carries a file and a date string, and index ties a file row
 * back to its position in the loaded file list.
 */
package com.callatro.module.user.photo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class PhotoInfo implements MultiItemEntity {
    /**
     * Stored apart from itemType; only itemType is returned through getItemType to the adapter,
     * and nothing here keeps the two in step.
     */
    private int type;

    private int itemType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private File file;

    private String date;

    /**
     * Position of the file in the loaded file list; -1 for a date header row.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Prints only file and date, so type, itemType and index never appear in log output.
     */
    @Override
    public String toString() {
        return "PhotoInfo{" +
                "file='" + file + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
