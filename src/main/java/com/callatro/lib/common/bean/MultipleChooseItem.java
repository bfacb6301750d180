package com.callatro.lib.common.bean;

/**
 * A row of a multiple-choice list: its text and whether it is ticked.
 */
public class MultipleChooseItem {
    private String itemName;
    private boolean select;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
