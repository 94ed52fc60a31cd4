/*
 * Declares a unit of work with a no-argument run method and no result, for callers to implement.
 */
package android.common;

public interface Job {
    void run();
}
