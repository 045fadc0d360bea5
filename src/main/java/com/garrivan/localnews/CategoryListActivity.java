/*
 * Shows a Category as a list. onCreate reads the category param, sets the splash layout with a
 * leaf title bar and the category title, and hands the category to a CategoryListController, which
 * shows the content. onResume attaches the controller's item click listener to the categoryList
 * view when both exist. The options menu adds a Refresh item that calls the controller. The
 * controller is created in onCreate and used by every later callback.
 */
package com.garrivan.localnews;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvarix.apex.diagnostics.Assert;

public class CategoryListActivity extends LSNActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackWhenViewAppears(false);

        final Category category = getCategoryParam();
        // getTitle() below dereferences the category, so a null param would fail there.
        Assert.condition(category != null, "expected category param!");

        setContentView(R.layout.splash, R.layout.leaf_titlebar);
        setTitle(category.getTitle());
        mCurrentController = new CategoryListController(this, category);
        mCurrentController.showContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The lookup returns null when the current layout has no categoryList view; in that case
        // no listener is set.
        ListView listView = (ListView) findViewById(R.id.categoryList);
        if (listView != null) {
            AdapterView.OnItemClickListener onItemClickListener = mCurrentController.getOnItemListener();
            if (onItemClickListener != null) {
                listView.setOnItemClickListener(onItemClickListener);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true (handled) for REFRESH; every other id is passed to the superclass.
        boolean retVal = true;
        switch (item.getItemId()) {
          case REFRESH:
              mCurrentController.refresh();
              break;

          default:
              retVal = super.onOptionsItemSelected(item);
              break;
        }

        return retVal;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
      boolean retVal = super.onPrepareOptionsMenu(menu);
      // The Refresh item is added only when the controller reports hasRefresh(), and only once,
      // since the menu is kept between displays. onOptionsItemSelected handles it by id.
      if (mCurrentController.hasRefresh() && menu.findItem(REFRESH) == null) {
          menu.add(0, REFRESH, 2, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
      }
      return retVal;
    }

    /**
     * Menu.FIRST is 1, so this id is 2. It is used both to add the item and to match it in
     * onOptionsItemSelected.
     */
    private static final int REFRESH = Menu.FIRST + 1;

    private CategoryListController mCurrentController;
}
