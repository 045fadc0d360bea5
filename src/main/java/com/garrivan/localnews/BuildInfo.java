/*
 * Publishes a fixed revision number and build time stamp as constants.
 */
package com.garrivan.localnews;

@SuppressWarnings("javadoc")
public class BuildInfo {
public static final String revisionNumber = "1025";
public static final String timeStamp = "December 18 2011";
}
