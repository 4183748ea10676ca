package app.resids;

/***
Resource ids kept as shared constants.
***/
public final class ResourceIds {

    /**
     * Compile-time int constants are inlined into callers, so changed values need those callers
     * recompiled.
     */
    public static final int activityMainLayout = 2130968619;
    public static final int activityCallLayout = 2130968834;
    public static final int activityIncomingCallLayout = 2130968960;
}
