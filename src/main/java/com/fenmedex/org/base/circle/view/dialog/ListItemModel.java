package com.fenmedex.org.base.circle.view.dialog;

/**
 * One choice in a MessageListDialog.
 */
public class ListItemModel {
    public String itemName;

    public ListItemModel(String itemName) {
        this.itemName = itemName;
    }
}
