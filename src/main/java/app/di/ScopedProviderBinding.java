/*
 * Type that ScopedProvider implements, adding no members beyond those of a_2.
 */
package app.di;

import n8.a_2;

public interface ScopedProviderBinding extends a_2 {
}
