/*
 * Orders two longs, giving -1, 0 or 1 for less, equal or greater.
 */
package util;

/**
 * 长整型比较.
 */
public final class LongComparison {
	public static int compare(long x, long y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}
}
