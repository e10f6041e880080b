/*
 * Holds static two-dimensional int arrays that are shared through the class rather than through
 * instances. Every table starts as an empty array with no rows, so indexing row 0 throws
 * ArrayIndexOutOfBoundsException until a mutable table is reassigned.
 */
package betting;

public class LookupTables {

    // ─────────────────────────────────────────────────────────────────────────
    // CONSTANT TABLES  (static final)
    // ─────────────────────────────────────────────────────────────────────────

    public static final int[][] constantTableA = {};
    /**
     * These references are final and a zero-length array has no slots to write, so these tables
     * stay empty.
     */
    public static final int[][] constantTableB = {};
    public static final int[][] constantTableC = {};
    public static final int[][] constantTableD = {};
    public static final int[][] constantTableE = {};
    public static final int[][] constantTableF = {};
    public static final int[][] constantTableG = {};
    public static final int[][] constantTableH = {};

    // ─────────────────────────────────────────────────────────────────────────
    // MUTABLE TABLES  (static, reassignable)
    // ─────────────────────────────────────────────────────────────────────────

    public static int[][] mutableTableA = {};
    /**
     * Any code can reassign these public references, and a reader that kept the earlier array goes
     * on seeing that array.
     */
    public static int[][] mutableTableB = {};
    public static int[][] mutableTableC = {};

}
