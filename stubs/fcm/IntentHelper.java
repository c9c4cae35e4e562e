// Stand-in for Firebase messaging's wake-lock holder: intents it holds a lock for until their
// task completes.
package fcm;

import android.content.Intent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class IntentHelper {
    private static final Set<Intent> held = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private IntentHelper() {
    }

    public static void hold(Intent intent) {
        held.add(intent);
    }

    public static boolean isHeld(Intent intent) {
        return held.contains(intent);
    }

    /** The intent's task completed: its lock is released. */
    public static void process(Intent intent) {
        held.remove(intent);
    }
}
