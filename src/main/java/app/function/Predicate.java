/*
 * Declares a yes-or-no test on a single untyped Object value.
 */
package app.function;

public interface Predicate {
    boolean test(Object value);
}
