/*
 * Stand-in for the Tunnl config server that HeaderLiftRequest asks (GET, or POST with an empty
 * body, of /opphb?bundleid=<package>). It answers with the TunnlConfig JSON it holds for that
 * package, and with 404 and an error for any other package or path. A test can make the next
 * answers another status and body. HeaderLiftManager.getURL reads the address from the system
 * property spilsdk.tunnlUrl: set it to url().
 */
package standin;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TunnlServer extends StandInServer {

    /** TunnlConfig JSON by package name. */
    public final Map<String, String> configs = new HashMap<>();

    private final LinkedList<Object[]> failures = new LinkedList<>();

    /**
     * The next answer is this status and body instead of the normal one. An empty body comes as
     * an empty stream, as a device's HttpsURLConnection hands an empty error body to the code.
     */
    public synchronized void failNext(int status, String body) {
        failures.add(new Object[]{status, body, true});
    }

    /** The base URL to give HeaderLiftManager. */
    public String url() {
        return "https://" + getAddress() + "/opphb";
    }

    @Override
    protected synchronized Object[] answer(Request request) {
        if (!failures.isEmpty()) {
            return failures.removeFirst();
        }
        String bundleId = null;
        if ("/opphb".equals(request.path) && request.query != null) {
            for (String param : request.query.split("&")) {
                if (param.startsWith("bundleid=")) {
                    bundleId = param.substring("bundleid=".length());
                }
            }
        }
        String config;
        synchronized (configs) {
            config = configs.get(bundleId);
        }
        if (config == null) {
            return new Object[]{404, "{\"error\":\"no Tunnl configuration for bundleid " + bundleId + "\"}"};
        }
        return new Object[]{200, config};
    }
}
