/*
 * Supplies the analytics connector to the component container. The shared INSTANCE is the factory,
 * and each create call passes the container to the registrar's component lambda and returns what
 * that lambda builds.
 */
package app.firebase.analytics;

import app.firebase.components.ComponentContainer;
import app.firebase.components.ComponentFactory;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

/** Creates the analytics connector component through {@link AnalyticsConnectorRegistrar}. */
public final class AnalyticsComponentFactory implements ComponentFactory {
    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
