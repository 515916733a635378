// Stand-in (stubs/) for the LinkedIn client library's API client: fetches network updates over
// HTTP, signed with OAuth 1.0a, from the API at the system property linkedin.api.url.
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * A class here; the library's client is an interface.
 */
public class LinkedInApiClient {

	final OAuthConsumer consumer;

	LinkedInApiClient(String consumerKey, String consumerSecret, LinkedInAccessToken accessToken) {
		consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		consumer.setTokenWithSecret(accessToken.getToken(), accessToken.getTokenSecret());
	}

	public Network getNetworkUpdates(int start, int count) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(
					"linkedin.api.url", "http://api.linkedin.com/v1")
					+ "/people/~/network?start=" + start + "&count=" + count).openConnection();
			consumer.sign(connection);
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			try {
				return new Network(DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(in).getDocumentElement());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new LinkedInApiClientException(e);
		}
	}
}
