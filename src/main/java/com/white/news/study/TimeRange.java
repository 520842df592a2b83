/*
 * An immutable pair of long bounds. The constructor stores start and end without checking their
 * order.
 */
package com.white.news.study;

public final class TimeRange {
    public final long start;
    public final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
