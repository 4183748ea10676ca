/*
 * Has a single method, now; each implementation decides where its epoch-millisecond reading comes
 * from.
 */
package clock;

/**
 * Source of the current time in milliseconds since the epoch.
 */
public interface Clock {

    long now();
}
