/*
 * Pools reusable Poolable instances. obtain takes the most recently recycled idle instance or asks
 * the factory for a new one. recycle resets an instance and keeps it at the front while fewer than
 * maxPooled are idle, and every state-changing method synchronizes on the pool.
 */
package com.vivo.applog;

import java.util.ArrayDeque;

/**
 * Keeps up to maxPooled idle instances for reuse; obtain() makes a new one when none is idle.
 */
public class ObjectPool<T extends ObjectPool.Poolable<T>> {

    private final int maxPooled;
    private final String name;
    private final PoolFactory<T> factory;
    private final ArrayDeque<T> idle = new ArrayDeque<>();

    public ObjectPool(int maxPooled, String name, PoolFactory<T> factory) {
        this.maxPooled = maxPooled;
        this.name = name;
        this.factory = factory;
    }

    public synchronized T obtain() {
        T instance = idle.pollFirst();
        return instance != null ? instance : factory.newInstance();
    }

    /**
     * Resets the instance and keeps it if there is room.
     */
    public synchronized void recycle(T instance) {
        // An instance that is already idle is skipped, so it cannot be queued twice and handed out
        // to two callers.
        if (instance == null || idle.contains(instance)) {
            return;
        }
        instance.reset();
        // When the pool is full, the instance is still reset but then dropped; with maxPooled 0
        // nothing is ever kept.
        if (idle.size() < maxPooled) {
            idle.addFirst(instance);
        }
    }

    public synchronized void trim(int size) {
        // Trimming removes from the tail, where the least recently recycled instances sit. A
        // negative size acts as 0.
        while (idle.size() > Math.max(size, 0)) {
            idle.pollLast();
        }
    }

    public synchronized void clear() {
        idle.clear();
    }

    @Override
    public String toString() {
        return "ObjectPool:" + name;
    }

    public abstract static class Poolable<T> {
        public abstract void reset();
    }

    public interface PoolFactory<T> {
        T newInstance();
    }
}
