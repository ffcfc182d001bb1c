/*
 * HTTP verbs a Request can use; Request.buildRequest sends GET for both DEPRECATED_GET_OR_POST and
 * GET.
 */
package com.evtelix.net;

public enum HttpMethod {
	DEPRECATED_GET_OR_POST,
	GET,
	POST,
	PUT,
	DELETE
}
