package com.garrivan.localnews.ads;

import com.telvarix.apex.util.StringUtils;

import org.dom4j.Node;

/**
 * The class containing the advertising related details configuration.
 */
public class Advertisements {
	
	/**
	 * The AdMarvel partner ID.
	 */
	private static String sPartnerID;
	
	/**
	 * The AdMarvel site ID.
	 */
	private static String sSiteID;
	
	/**
	 * Configures the advertising details from the specified node.
	 * 
	 * @param inNode The node to be used for configuration.
	 */
	public static void configureWithNode(Node inNode) {
		
		// Read the partner ID. 
		sPartnerID = inNode.valueOf("@adm_partnerid");
		// Make sure the string is valid.
		if (!StringUtils.isValidString(sPartnerID)) {
			// Use the default partner ID.
			sPartnerID = "YOUR_ADMARVEL_PARTNER_ID";
		}
		
		// Read the site ID. 
		sSiteID = inNode.valueOf("@adm_siteid");
		// Make sure the string is valid.
		if (!StringUtils.isValidString(sSiteID)) {
			// Use the default site ID.
			sSiteID = "YOUR_ADMARVEL_SITE_ID";
		}
		
	}
	
	/**
	 * Returns the AdMarvel partner ID.
	 * 
	 * @return The partner ID.
	 */
	static String getPartnerID() {
		// This is null until configureWithNode has run. After that it holds either the node's
		// value or the placeholder default.
		return(sPartnerID);
	}

	/**
	 * Returns the AdMarvel site ID.
	 * 
	 * @return The site ID.
	 */
	static String getSiteID() {
		// This is null before configureWithNode runs. A missing or invalid attribute yields the
		// placeholder site ID.
		return (sSiteID);
	}

}
