// Stand-in (stubs/) for the LinkedIn client library's OAuth service factory.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInOAuthServiceFactory {

	public static LinkedInOAuthServiceFactory getInstance() {
		return new LinkedInOAuthServiceFactory();
	}

	/**
	 * Key and secret are ignored here, unlike the library.
	 */
	public LinkedInOAuthService createLinkedInOAuthService(String consumerKey, String consumerSecret) {
		return new LinkedInOAuthService();
	}
}
