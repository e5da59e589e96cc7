/*
 * An immutable serializable pair of int bounds with value equality.
 */
package cn.callalin.android.optimus.lib.fragment;

import java.io.Serializable;

/**
 * A range of prices from..to. Two ranges with the same bounds are equal, so that a range can be
 * looked up in a list.
 */
public class Range implements Serializable {
    private final int from;
    private final int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Range && ((Range) o).from == from && ((Range) o).to == to;
    }

    @Override
    public int hashCode() {
        // For example, Range(10, 20) hashes to 31*10+20 = 330, and equal ranges always give equal
        // hashes, as HashMap lookups need.
        return 31 * from + to;
    }
}
