/*
 * Everything a request must give: its address, and its post body as text.
 */
package com.yi.lib.request;

public interface ILibRequest {
	String fetchUrl();

	String fetchPost();
}
