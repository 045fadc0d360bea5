/*
 * Builds a news category from an XML node on top of the base Category parsing, taking the
 * unescaped name from the title child when one exists and the feed from the feed attribute.
 */
package com.garrivan.localnews.news;

import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews.Category;

import org.dom4j.Node;

public class NewsCategory extends Category
{
    public NewsCategory(Node inNode, String inSiteDomain)
    {
        super(inNode, inSiteDomain);

        Node node;

        node = inNode.selectSingleNode("title");

        if (node != null)
        {
            mName = StringUtils.unescapeForHTML(node.getStringValue());
        }

        mFeed = inNode.valueOf("@feed");
    }
}
