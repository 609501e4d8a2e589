/* Stand-in for the Facebook SDK's GamingContext (gaming services, not served): there is no current context unless a
   test sets one through setTestContextID, or a stand-in context dialog reports a test result. */
package com.facebook.gamingservices;

public class GamingContext {
    private static volatile GamingContext current;

    private final String contextID;

    private GamingContext(String contextID) {
        this.contextID = contextID;
    }

    /** Test hook: makes a context with this id current (null: no context again). */
    public static void setTestContextID(String contextID) {
        setCurrent(contextID);
    }

    static void setCurrent(String contextID) {
        current = contextID == null ? null : new GamingContext(contextID);
    }

    public static GamingContext getCurrentGamingContext() {
        return current;
    }

    public String getContextID() {
        return contextID;
    }
}
