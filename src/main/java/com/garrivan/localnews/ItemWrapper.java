package com.garrivan.localnews;

import android.view.View;

/**
 * Holds a list row's view and fills it from its item.
 */
public abstract class ItemWrapper {
    private final View mItem;

    public ItemWrapper(View inItem, String inClassName) {
        mItem = inItem;
    }

    public View getItem() {
        return mItem;
    }

    public abstract void populate();
}
