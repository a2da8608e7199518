// Stand-in for the remote call layer: calls the service registered in this JVM under the name.
package com.bralalio.communication.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceUtil {

    /**
     * A service takes the call's params, puts its answer in the buffer and returns its code.
     */
    public interface Service {
        int call(Object[] params, ResultBuffer rb);
    }

    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

    public static void register(String serviceName, Service service) {
        SERVICES.put(serviceName, service);
    }

    /**
     * Returns the service's code, or -1 when no service has that name.
     */
    public static int tpCall(String serviceName, Object[] params, ResultBuffer rb) {
        Service service = SERVICES.get(serviceName);
        return service == null ? -1 : service.call(params, rb);
    }
}
