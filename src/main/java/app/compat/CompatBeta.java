/*
 * Declares an empty subclass that adds nothing to the class it extends.
 */
package app.compat;

public class CompatBeta extends v.b_2 {
}
