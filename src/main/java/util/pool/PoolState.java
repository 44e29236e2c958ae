/*
 * A single method, setInPool, receives the new flag; the interface itself holds no state.
 */
package util.pool;

/**
 * Tracks whether a pooled object is in its pool, so it can tell it is being used after release.
 */
public interface PoolState {
    void setInPool(boolean inPool);
}
