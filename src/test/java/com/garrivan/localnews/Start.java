/*
 * Launches the home list, prints it, then follows each comma-separated title in the tap property,
 * opening the matching row and printing the new list.
 */
package com.garrivan.localnews;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the site stand-in and the launcher under Robolectric, and prints what the
 * screen shows (the README's start command runs it). -Dtap=Title,Title... taps those rows in turn
 * and prints each list they open.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        LSNActivity screen = TestSite.launchHome();
        print(screen);

        // An unset property splits into one empty entry, skipped below, so only the home list
        // prints.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            Intent next = null;
            ListView list = (ListView) screen.findViewById(R.id.categoryList);
            // The loop does not stop at a match, so when titles repeat the last matching row is
            // tapped.
            for (int i = 0; i < list.getCount(); i++) {
                if (tap.equals(TestSite.rowTitle(screen, i))) {
                    next = TestSite.tap(screen, i);
                }
            }
            // Stops at the first tap that matches no row or opens a screen other than a category
            // list, and names that screen.
            if (next == null || !next.getComponent().getClassName().equals(CategoryListActivity.class.getName())) {
                System.out.println("Tapping " + tap + " opens " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
                return;
            }
            screen = Robolectric.buildActivity(CategoryListActivity.class, next).setup().get();
            print(screen);
        }
    }

    private static void print(LSNActivity inScreen) {
        ListView list = (ListView) inScreen.findViewById(R.id.categoryList);
        System.out.println("== " + TestSite.titleBar(inScreen) + " ==");
        for (int i = 0; i < list.getCount(); i++) {
            String title = TestSite.rowTitle(inScreen, i);
            // Rows without a title view, such as ad rows, print as [ad].
            System.out.println(" " + (i + 1) + ". " + (title != null ? title : "[ad]"));
        }
    }
}
