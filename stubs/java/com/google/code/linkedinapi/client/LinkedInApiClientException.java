// Stand-in (stubs/) for the LinkedIn client library's unchecked error of a failed API call.
package com.google.code.linkedinapi.client;

public class LinkedInApiClientException extends RuntimeException {

	public LinkedInApiClientException(Throwable cause) {
		super(cause);
	}
}
