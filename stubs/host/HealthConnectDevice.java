// Part of the Health Connect device stand-in: publishes the "healthconnect" system service before
// each run, so the platform hands out a HealthConnectManager (served by ShadowHealthConnectManager),
// and starts each run with no records.
package host;

import android.health.connect.aidl.IHealthConnectService;

import java.lang.reflect.Proxy;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowServiceManager;

public final class HealthConnectDevice implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Calls that reach the binder itself are not served: the shadow answers the ones the app uses.
        IHealthConnectService service = (IHealthConnectService) Proxy.newProxyInstance(IHealthConnectService.class.getClassLoader(),
                new Class<?>[] {IHealthConnectService.class}, (proxy, method, args) -> {
                    throw new UnsupportedOperationException(method.getName());
                });
        ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService.class, service);
        ShadowHealthConnectManager.reset();
    }
}
