/*
 * Declares a single-method source of an integer, taking no arguments.
 */
package codes

public interface ValueProvider {
    public fun getValue(): Int
}
