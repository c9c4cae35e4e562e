// Stand-in for Firebase Analytics' component registrar (an analytics service that can't run here):
// its factory builds the one analytics connector of the process from the app and the context.
package com.google.firebase.analytics.connector.internal;

import android.content.Context;

import app.firebase.components.ComponentContainer;
import core.FirebaseApp;

public final class AnalyticsConnectorRegistrar {
    /** The analytics connector: the app and context it serves; it sends nothing. */
    public static final class Connector {
        public final FirebaseApp app;
        public final Context context;

        Connector(FirebaseApp app, Context context) {
            this.app = app;
            this.context = context;
        }
    }

    private static Connector instance;

    public static synchronized Object _lambda$getComponents$0(ComponentContainer container) {
        if (instance == null) {
            instance = new Connector(container.get(FirebaseApp.class), container.get(Context.class).getApplicationContext());
        }
        return instance;
    }
}
