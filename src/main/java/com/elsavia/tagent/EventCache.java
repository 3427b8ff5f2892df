package com.elsavia.tagent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts events in memory by their content: each distinct map gets one key "k1=v1`k2=v2`"
 * (keys sorted) and the number of times it was tracked.
 */
public class EventCache {
    /**
     * getEvents returns this same map, so callers change it directly.
     */
    final HashMap<String, Integer> events = new HashMap<>();

    public HashMap<String, Integer> getEvents() {
        return events;
    }

    public void add(Map<String, String> map) {
        StringBuilder key = new StringBuilder();
        // TreeMap sorts the keys, so {b=2, a=1} and {a=1, b=2} both give "a=1`b=2`". A null key
        // throws NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            key.append(e.getKey()).append('=').append(e.getValue()).append('`');
        }
        Integer n = events.get(key.toString());
        events.put(key.toString(), n == null ? 1 : n + 1);
    }

    /** Events held, counting repeats. */
    public int size() {
        // This sums the repeats: counts {x:2, y:3} give 5.
        int n = 0;
        for (Integer c : events.values()) {
            n += c;
        }
        return n;
    }
}
