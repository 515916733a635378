// Stand-in (stubs/) for the LinkedIn client library's access token: a token and its secret.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInAccessToken {

	final String token, tokenSecret;

	public LinkedInAccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
