/*
 * Holds a single int constant, MODE_DEFAULT.
 */
package reveal;

public class FlagConstants {
    public static final int MODE_DEFAULT = 2;
}
