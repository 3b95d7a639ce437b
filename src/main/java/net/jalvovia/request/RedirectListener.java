/*
 * Callback that receives a redirect's target URI as a string.
 */
package net.jalvovia.request;

interface RedirectListener {

	void onRedirect(String uri);

}
