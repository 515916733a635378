// Stand-in (stubs/) for the LinkedIn client library's update types; the app only declares a Set of them.
package com.google.code.linkedinapi.client.enumeration;

/**
 * No constants here, unlike the library's enum.
 */
public enum NetworkUpdateType {
}
