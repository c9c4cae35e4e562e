// Stand-in for Firebase's default app, which can't be set up here: one instance per process.
package core;

public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
