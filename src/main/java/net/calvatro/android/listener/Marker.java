/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package net.calvatro.android.listener;

public interface Marker {
}
