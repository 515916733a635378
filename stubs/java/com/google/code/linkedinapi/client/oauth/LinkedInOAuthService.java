// Stand-in (stubs/) for the LinkedIn client library's OAuth service; the app only holds one.
package com.google.code.linkedinapi.client.oauth;

/**
 * Empty, unlike the library's token service.
 */
public class LinkedInOAuthService {
}
