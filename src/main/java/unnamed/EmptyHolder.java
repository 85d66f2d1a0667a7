/*
 * Provides a static accessor that always returns null.
 */
package unnamed;

public abstract class EmptyHolder {
    public static EmptyHolder getEmpty() {
        return null;
    }
}
