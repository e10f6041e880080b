/*
 * Declares an empty subclass that adds nothing to the class it extends.
 */
package app.compat;

public class CompatAlpha extends w.a_2 {
}
