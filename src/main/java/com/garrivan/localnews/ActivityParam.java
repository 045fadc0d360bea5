/*
 * Holds one value of a fixed kind (a category, a feed string, a node, a node list, a station list,
 * or nothing) together with a site domain, so that Activities can keep it in its store for a
 * launched Activity to read back. Static factories fix the kind when the object is built. Each
 * typed getter returns the value only when the kind matches; otherwise it logs a warning and
 * returns null. The matching has methods let callers check first, and all fields are final once
 * the private constructor has run.
 */
package com.garrivan.localnews;

import com.telvarix.apex.diagnostics.Log;

import java.util.List;
import java.util.Map;

import org.dom4j.Node;

public class ActivityParam {

    /**
     * The VOID kind carries no value, so hasParam() is false and every typed getter logs a warning
     * and returns null.
     */
    public static ActivityParam createWithSiteDomain(final String inSiteDomain) {
        return new ActivityParam(ParamType.VOID, null, inSiteDomain);
    }

    public static ActivityParam createWithCategory(
            final Category inCategory, final String inSiteDomain) {
        return new ActivityParam(ParamType.CATEGORY, inCategory, inSiteDomain);
    }

    public static ActivityParam createWithFeed(final String inFeed, final String inSiteDomain) {
        return new ActivityParam(ParamType.FEED, inFeed, inSiteDomain);
    }

    public static ActivityParam createWithNode(final Node inNode, final String inSiteDomain) {
        return new ActivityParam(ParamType.NODE, inNode, inSiteDomain);
    }

    public static ActivityParam createWithNodes(
            final List<Node> inNodes, final String inSiteDomain) {
        return new ActivityParam(ParamType.NODES, inNodes, inSiteDomain);
    }

    public static ActivityParam createWithStations(
            final List<Map<String, Object>> inStations, final String inSiteDomain) {
        return new ActivityParam(ParamType.STATIONS, inStations, inSiteDomain);
    }

    public String getSiteDomain() {
        return mSiteDomain;
    }

    /**
     * This is true for any kind but VOID, even when the stored value itself is null, e.g.
     * createWithFeed(null, domain).
     */
    public boolean hasParam() {
        return mType != ParamType.VOID;
    }

    public boolean hasCategory() {
        return mType == ParamType.CATEGORY;
    }

    public Category getCategory() {
        Category retVal = null;
        if (mType == ParamType.CATEGORY) {
            // The cast cannot fail, because only createWithCategory sets CATEGORY and it accepts
            // only a Category.
            retVal = (Category) mValue;
        } else {
            Log.warn(TAG, "Requested ParamType.CATEGORY doesn't match Type:" + mType);
        }
        return retVal;
    }

    public boolean hasFeed() {
        return mType == ParamType.FEED;
    }

    public String getFeed() {
        String retVal = null;
        if (mType == ParamType.FEED) {
            retVal = (String) mValue;
        } else {
            Log.warn(TAG, "Requested ParamType.FEED doesn't match Type:" + mType);
        }
        return retVal;
    }

    public boolean hasNode() {
        return mType == ParamType.NODE;
    }

    public Node getNode() {
        Node retVal = null;
        if (mType == ParamType.NODE) {
            retVal = (Node) mValue;
        } else {
            Log.warn(TAG, "Requested ParamType.NODE doesn't match Type:" + mType);
        }
        return retVal;
    }

    public boolean hasNodes() {
        return mType == ParamType.NODES;
    }

    @SuppressWarnings("unchecked")
    public List<Node> getNodes() {
        List<Node> retVal = null;
        if (mType == ParamType.NODES) {
            // The generic type is not checked at run time; only createWithNodes sets NODES, and it
            // takes a List of Node.
            retVal = (List<Node>) mValue;
        } else {
            Log.warn(TAG, "Requested ParamType.NODES doesn't match Type:" + mType);
        }
        return retVal;
    }

    public boolean hasStations() {
        return mType == ParamType.STATIONS;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getStations() {
        List<Map<String, Object>> retVal = null;
        if (mType == ParamType.STATIONS) {
            // This unchecked cast relies on createWithStations being the only source of the
            // STATIONS kind.
            retVal = (List<Map<String, Object>>) mValue;
        } else {
            Log.warn(TAG, "Requested ParamType.STATIONS doesn't match Type:" + mType);
        }
        return retVal;
    }

    //PRIVATE ENUMERATION TYPES
    private enum ParamType {
        /**
         * VOID marks a param that carries only a site domain.
         */
        CATEGORY, FEED, NODE, NODES, STATIONS, VOID;
    }

    //PRIVATE VALUES
    private final ParamType mType;
    /**
     * Typed as Object; its real type is fixed by mType, which the getters check before casting.
     */
    private final Object mValue;
    private final String mSiteDomain;

    private ActivityParam(ParamType inType, Object inValue, String inSiteDomain) {
        mType = inType;
        mValue = inValue;
        mSiteDomain = inSiteDomain;
    }

    //CONSTANTS
    private static final String TAG = ActivityParam.class.getName();
}
