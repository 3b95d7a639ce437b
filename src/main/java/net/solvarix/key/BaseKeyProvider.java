/*
 * Abstract base for key providers that adds nothing to KeyProvider.
 */
package net.solvarix.key;

public abstract class BaseKeyProvider implements KeyProvider {
}
