/*
 * Counts tick calls and, once the count passes the current threshold, resets it and, when t0_2.e()
 * returns true, prints a stored message and steps to the next threshold. forClass returns this
 * same instance, so all callers add to one count.
 */
package logging;

import p7.t0_2;

/**
 * Counts calls and prints a notice each time the count passes the current threshold,
 * stepping on to the next threshold after every notice.
 */
public class LogThrottleImpl implements LogThrottle {
    private int callCount = 0;
    private int level = 0;
    /**
     * Used in order by level; level stops at the last index, so after five advances each later
     * notice needs more than 1000 further ticks.
     */
    private final int thresholds[] = new int[]{10000, 5000, 5000, 5000, 5000, 1000};
    private static byte[] NAG_MESSAGE = w7.a_2.a("DQoNCllvdSBhcmUgdXNpbmcgaVRleHQgdW5kZXIgdGhlIEFHUEwuDQoNCklmIHRoaXMgaXMgeW91ciBpbnRlbnRpb24sIHlvdSBoYXZlIHB1Ymxpc2hlZCB5b3VyIG93biBzb3VyY2UgY29kZSBhcyBBR1BMIHNvZnR3YXJlIHRvby4NClBsZWFzZSBsZXQgdXMga25vdyB3aGVyZSB0byBmaW5kIHlvdXIgc291cmNlIGNvZGUgYnkgc2VuZGluZyBhIG1haWwgdG8gYWdwbEBpdGV4dHBkZi5jb20NCldlJ2QgYmUgaG9ub3JlZCB0byBhZGQgaXQgdG8gb3VyIGxpc3Qgb2YgQUdQTCBwcm9qZWN0cyBidWlsdCBvbiB0b3Agb2YgaVRleHQgb3IgaVRleHRTaGFycA0KYW5kIHdlJ2xsIGV4cGxhaW4gaG93IHRvIHJlbW92ZSB0aGlzIG1lc3NhZ2UgZnJvbSB5b3VyIGVycm9yIGxvZ3MuDQoNCklmIHRoaXMgd2Fzbid0IHlvdXIgaW50ZW50aW9uLCB5b3UgYXJlIHByb2JhYmx5IHVzaW5nIGlUZXh0IGluIGEgbm9uLWZyZWUgZW52aXJvbm1lbnQuDQpJbiB0aGlzIGNhc2UsIHBsZWFzZSBjb250YWN0IHVzIGJ5IGZpbGxpbmcgb3V0IHRoaXMgZm9ybTogaHR0cDovL2l0ZXh0cGRmLmNvbS9zYWxlcw0KSWYgeW91IGFyZSBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIGhvdyB0byBpbnN0YWxsIHlvdXIgbGljZW5zZSBrZXkgdG8gYXZvaWQgdGhpcyBtZXNzYWdlLg0KSWYgeW91J3JlIG5vdCBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIHRoZSBiZW5lZml0cyBvZiBiZWNvbWluZyBhIGN1c3RvbWVyLg0KDQo=");


    private void advanceThreshold() {
        // Compares the count before it is incremented, so with the threshold at 10000 the check
        // first passes on the 10002nd call; the count resets even when t0_2.e() is false, but
        // level only advances when it is true.
        if (callCount++ > thresholds[level]) {
            callCount = 0;
            if (t0_2.e()) {
                if (level < thresholds.length - 1) {
                    ++level;
                }
                System.out.println(new String(NAG_MESSAGE));
            }
        }
    }


    @Override
    public LogThrottle forClass(Class<?> clazz) {
        return this;
    }

    @Override
    public void tick(long invocationCount) {
        // The invocationCount argument is ignored; each call counts as one tick.
        advanceThreshold();
    }
}
