/*
 * Checks ActivityParam's factories: each stores one kind of value, the getters for every other
 * kind return null, and a site-domain-only param reports no value at all.
 */
package com.garrivan.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityParamTest {

    @Test
    public void onlyTheStoredTypeIsReturned() throws Exception {
        // A feed param answers true to hasParam and hasFeed and false for every other kind.
        ActivityParam feed = ActivityParam.createWithFeed("f.xml", "site");
        assertTrue(feed.hasParam() && feed.hasFeed());
        assertEquals("f.xml", feed.getFeed());
        assertFalse(feed.hasCategory() || feed.hasNode() || feed.hasNodes() || feed.hasStations());
        assertNull(feed.getCategory());
        assertNull(feed.getNode());
        assertNull(feed.getNodes());
        assertNull(feed.getStations());

        Node node = DocumentHelper.parseText("<img/>").getRootElement();
        ActivityParam single = ActivityParam.createWithNode(node, "site");
        assertSame(node, single.getNode());
        // A single node does not show up as a node list.
        assertNull(single.getNodes());

        List<Node> nodes = Collections.singletonList(node);
        // assertSame: lists are held by reference, not copied.
        assertSame(nodes, ActivityParam.createWithNodes(nodes, "site").getNodes());
        List<Map<String, Object>> stations = Collections.emptyList();
        assertSame(stations, ActivityParam.createWithStations(stations, "site").getStations());
        assertNull(ActivityParam.createWithStations(stations, "site").getFeed());
    }

    @Test
    public void siteDomainOnlyParamHasNoValue() {
        // Only a site domain: hasParam is false, yet the domain is still returned.
        ActivityParam param = ActivityParam.createWithSiteDomain("site");
        assertFalse(param.hasParam());
        assertEquals("site", param.getSiteDomain());
        assertNull(param.getCategory());
        assertNull(param.getFeed());
    }

    @Test
    public void nullCategoryIsStillACategoryParam() {
        // The kind is fixed by the factory used, not by the value, so a null category still
        // reports hasCategory.
        ActivityParam param = ActivityParam.createWithCategory(null, "site");
        assertTrue(param.hasCategory());
        assertNull(param.getCategory());
    }
}
