/*
 * Opens the photo share screen, building the controller from the category param when there is one
 * and otherwise from the feed param; with neither, nothing is shown.
 */
package com.garrivan.localnews.photoshare;

import android.os.Bundle;

import com.garrivan.localnews.Category;
import com.garrivan.localnews.LSNActivity;

public class PhotoShareActivity extends LSNActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PhotoShareController controller = null;

        Category category = getCategoryParam();

        if (category != null)
        {
            controller = new PhotoShareController(this, category);
        }
        else
        {
            String feed = getFeedParam();

            if (feed != null)
            {
                controller = new PhotoShareController(this, feed);
            }
        }

        if (controller != null)
        {
            controller.showContent();
        }
    }
}
