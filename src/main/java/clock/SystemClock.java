/*
 * Supplies wall-clock time in milliseconds since the Unix epoch through one lazily created Clock
 * instance.
 */
package clock;

public class SystemClock implements Clock {

    private static SystemClock instance;
    public static SystemClock getInstance () {

        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    @Override
    public long now() {

        return System.currentTimeMillis();
    }

    private SystemClock(){

    }
}
