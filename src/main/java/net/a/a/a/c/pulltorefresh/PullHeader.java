/*
 * Declares an interface with no methods, implemented by BaseHeaderLayout.
 */
package net.a.a.a.c.pulltorefresh;

public interface PullHeader {
}
