package com.garrivan.localnews.news;

import com.garrivan.localnews.LSNActivity;

/**
 * A screen that Activities can start; it shows nothing of its own yet.
 */
public class ArticleShareTwitterActivity extends LSNActivity {
}
