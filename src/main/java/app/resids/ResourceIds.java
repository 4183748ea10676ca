package app.resids;

/***
Resource ids kept as shared constants.
***/
public final class ResourceIds {

    /**
     * Compile-time int constants are inlined into callers, so changed values need those callers
     * recompiled.
     */
    public static final int layoutIdOne = 2130968619;
    public static final int layoutIdTwo = 2130968834;
    public static final int layoutIdThree = 2130968960;
}
