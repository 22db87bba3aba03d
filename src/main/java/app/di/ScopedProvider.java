/*
 * Creates one value from factory on the first get() and returns it on every later call. It uses
 * double-checked locking over the volatile instance field, with UNINITIALIZED marking the
 * not-yet-created state.
 */
package app.di;

/**
 * Caches the result of {@code factory.get()} for the lifetime of this {@code ScopedProvider}.
 */
public final class ScopedProvider implements ScopedProviderBinding {
  public static final Object UNINITIALIZED = new Object();

  public volatile Factory factory;
  public volatile Object instance = UNINITIALIZED;

  @Override
  public final Object get() {
    Object result = instance;
    if (result != UNINITIALIZED) {
      return result;
    }

    synchronized (this) {
      result = instance;
      if (result == UNINITIALIZED) {
        result = factory.get();

        Object currentInstance = instance;
        // A recursive get() from inside factory.get() on the same thread re-enters the lock and
        // may already have stored a value; a different value from the outer call is rejected here.
        if (currentInstance != UNINITIALIZED && currentInstance != result) {
          throw new IllegalStateException(
              "Scoped provider was invoked recursively returning different results: "
                  + currentInstance
                  + " & "
                  + result
                  + ". This is likely due to a circular dependency.");
        }

        instance = result;
        // If factory.get() throws, this point is never reached, so factory stays set and a later
        // get() tries again.
        factory = null;
      }
    }
    return result;
  }
}
