/*
 * Backs a ListView with a list of Category objects, where each category supplies its own row
 * layout and a wrapper that fills that row. getView inflates a new row on every call, stores the
 * wrapper as the view's tag, applies the theme's cell background, and then populates the row. A
 * null list gives a count of zero, but getItem and getView read the list without that check.
 */
package com.garrivan.localnews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telvarix.apex.diagnostics.Log;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {
    
    private final List<Category> mImmutableCategories;
    private final LayoutInflater mInflater;
    /**
     * Passed to each category's newViewWrapperForRow, so every wrapper can reach the list it sits
     * in.
     */
    final private ListView mListView;
    
    private static final String TAG = "CategoriesAdapter";
    
    public CategoriesAdapter(Context context, List<Category> inImmutableCategories, ListView view) {
        mImmutableCategories = inImmutableCategories;
        mInflater = LayoutInflater.from(context);
        mListView = view;
    }
    
    @Override
    public int getCount() {
        return mImmutableCategories != null ? mImmutableCategories.size() : 0;
    }

    @Override
    public Category getItem(int position) {
        return mImmutableCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row order rather than the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = mImmutableCategories.get(position);
        View newView = null;
        ItemWrapper wrapper = null;

        // Rows are never recycled: each category supplies its own layout, so a fresh row is always inflated.
        Log.info(TAG, "Creating new view wrapper!");
        newView = mInflater.inflate(category.getLayoutResource(), null);
        wrapper = category.newViewWrapperForRow(newView, mListView);
        newView.setTag(wrapper);
        
        final Theme theme = LocalWireless.getInstance().getContentProvider().getTheme();
        // A new background drawable is built for each row, not shared between rows.
        newView.setBackgroundDrawable(theme.newTableCellBackground());
        
        Log.info(TAG, "Populating wrapper!");
        // Runs after the tag and background are set, on the freshly inflated row.
        wrapper.populate();
        return newView;
    }
}
