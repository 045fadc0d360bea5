/*
 * Drives a category list screen. The constructor fills the activity's analytics from the category.
 * showContent reads the category's feed, flattens the categories of every section into one list
 * for CategoriesAdapter, and sets up ad banners from the feed's root. The item listener turns a
 * tapped row into an intent chosen by its type. showContent fires the analytics hit through
 * viewDidAppear and then turns tracking off, so a refresh does not report the screen again.
 */
package com.garrivan.localnews;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.telvarix.android.navigation.NavigationController;
import com.garrivan.localnews.ads.AdCategory;
import com.garrivan.localnews.ads.AdController;
import com.garrivan.localnews.news.NewsCategory;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Shows a category's list feed: the categories of its sections, its ad banners, and opens the
 * category that is tapped.
 */
public class CategoryListController extends NavigationController {
    private final LSNActivity mActivity;
    private final Category mCategory;
    private final AdController mAdController;

    public CategoryListController(LSNActivity inActivity, Category inCategory) {
        mActivity = inActivity;
        mCategory = inCategory;
        mAdController = new AdController(inActivity);

        // The analytics are filled before showContent runs, because that method fires the hit.
        mActivity.setImpressionTitle(inCategory.getTitle());
        mActivity.getAnalytics().setHierarchy(inCategory.getHierarchy());
        // For example, a hierarchy of "News/Local" gives the type "News".
        mActivity.getAnalytics().setTypeFromHierarchy(inCategory.getHierarchy());
        // This arms the single tracked display that showContent consumes.
        mActivity.setTrackWhenViewAppears(true);
    }

    @Override
    public void showContent() {
        List<Category> categories = Lists.newArrayList();
        // Besides parsing, readFeed stores the feed's URL as the analytics page. A null document
        // leaves the list empty and sets up no banners.
        Document doc = LocalWireless.getInstance().readFeed(
                mCategory.getSiteDomain(), mCategory.getFeed(), mActivity.getAnalytics());

        if (doc != null) {
            for (Section section : readSections(doc)) {
                categories.addAll(section.getCategories());
            }
            mAdController.setupBanners(doc.getRootElement());
        }

        ListView listView = (ListView) mActivity.findViewById(R.id.categoryList);
        // A new adapter is set on every call, so refresh rebuilds the whole list from a fresh
        // read.
        listView.setAdapter(new CategoriesAdapter(mActivity, categories, listView));

        mActivity.viewDidAppear();
        mActivity.setTrackWhenViewAppears(false);
    }

    public void refresh() {
        showContent();
    }

    public boolean hasRefresh() {
        return true;
    }

    public AdapterView.OnItemClickListener getOnItemListener() {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> inParent, View inView, int inPosition, long inId) {
                open((Category) inParent.getItemAtPosition(inPosition));
            }
        };
    }

    private List<Section> readSections(Document inDoc) {
        List<Section> sections = Lists.newArrayList();
        String siteDomain = mCategory.getSiteDomain();

        // Only section elements directly under the lsn root are read, in document order, and each
        // section's categories keep their order.
        for (Node sectionNode : inDoc.selectNodes("/lsn/section")) {
            Section section = new Section();
            for (Attribute attribute : ((Element) sectionNode).attributes()) {
                section.setAttribute(attribute.getName(), attribute.getValue());
            }

            // The category's type picks the class: "news" gives a NewsCategory, and "ad" gives an
            // AdCategory that is kept only when it has content. Any other value, including a
            // missing type, gives a plain Category.
            for (Node node : sectionNode.selectNodes("category")) {
                String type = node.valueOf("@type");
                if (type.equals("news")) {
                    section.addCategory(new NewsCategory(node, siteDomain));
                } else if (type.equals("ad")) {
                    // 0 is passed as the super content type.
                    AdCategory adCategory = new AdCategory(node, 0, siteDomain);
                    if (adCategory.hasContent()) {
                        section.addCategory(adCategory);
                    }
                } else {
                    section.addCategory(new Category(node, siteDomain));
                }
            }
            // A section is kept even when it has no categories.
            sections.add(section);
        }
        return sections;
    }

    /**
     * The type decides the screen: "news" opens articles with previous and next buttons. "movie"
     * and "link" pass only the feed, so the title or hierarchy goes along as an extra. "ad" opens
     * nothing. Any other type opens another category list, so lists nest as deep as the feeds do.
     */
    private void open(Category inCategory) {
        String type = inCategory.getType();
        String siteDomain = inCategory.getSiteDomain();
        Intent intent;

        if (type.equals("news")) {
            intent = Activities.createArticleViewActivityWithCategory(mActivity, inCategory, siteDomain);
            intent.putExtra("useNextPrev", true);
        } else if (type.equals("movie")) {
            intent = Activities.createMovieViewActivityWithFeed(mActivity, inCategory.getFeed(), siteDomain);
            intent.putExtra("title", inCategory.getTitle());
        } else if (type.equals("photoshare")) {
            intent = Activities.createPhotoShareActivityWithCategory(mActivity, inCategory, siteDomain);
        } else if (type.equals("link")) {
            intent = Activities.createLinkViewActivityWithFeed(mActivity, inCategory.getFeed(), siteDomain);
            // LinkViewActivity reads this extra into its analytics hierarchy.
            intent.putExtra("hierarchy", inCategory.getHierarchy());
        } else if (type.equals("ad")) {
            return;
        } else {
            intent = Activities.createCategoryListActivityWithCategory(mActivity, inCategory, siteDomain);
        }
        mActivity.startActivity(intent);
    }
}
