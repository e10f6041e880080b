/*
 * Lazily created, process-wide holder for a timestamp, a label and a count; update overwrites all
 * three together, while only the count can be read back or set on its own.
 */
package app.betting3;

public class CachedState {
    private static CachedState instance;

    private long updatedAt;
    private String label;
    private int count;

    public static CachedState getInstance() {
        if (instance == null)
            instance = new CachedState();

        return instance;
    }

    public void update(long updatedAt, String label, int count) {
        this.updatedAt = updatedAt;
        this.label = label;
        this.count = count;
    }

    private CachedState() {

    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
