package com.lorretix.baf.ui.recyclerview;

/**
 * Base item of multi-type BAF lists; itemType is the adapter's view type.
 */
public class RecyclerBaseBean {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
