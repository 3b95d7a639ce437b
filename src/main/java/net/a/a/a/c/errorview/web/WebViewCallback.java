/*
 * Declares a public interface with no methods, so any class may implement it without adding code.
 */
package net.a.a.a.c.errorview.web;

public interface WebViewCallback {
}
