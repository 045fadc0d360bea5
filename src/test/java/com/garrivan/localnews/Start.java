package com.garrivan.localnews;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the site stand-in and the launcher under Robolectric, and prints what the
 * screen shows (the README's start command runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        ListView list = (ListView) home.findViewById(R.id.categoryList);

        System.out.println("== " + TestSite.titleBar(home) + " ==");
        for (int i = 0; i < list.getCount(); i++) {
            String title = TestSite.rowTitle(home, i);
            System.out.println(" " + (i + 1) + ". " + (title != null ? title : "[ad row]"));
        }
    }
}
