// Stand-in for Play services' TaskExecutors: where task listeners run by default.
package tasks;

import runtime.CallbackExecutor;

public final class CallbackExecutors {
    public static final CallbackExecutor DEFAULT = new CallbackExecutor();

    private CallbackExecutors() {
    }
}
