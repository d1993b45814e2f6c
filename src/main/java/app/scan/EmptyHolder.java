/*
 * Declares a final class that has no members, state or behavior.
 */
package app.scan;

public final class EmptyHolder {
}
