// Stand-in for Facebook's GraphResponse (Graph API): the SDK reads none of its members.
package com.facebook;

/**
 * A Graph answer; its content is the JSON object handed beside it.
 */
public class GraphResponse {
}
