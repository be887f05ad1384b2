/*
 * Stand-in for the Tunnl config server that HeaderLiftRequest asks (GET, or POST with an empty
 * body, of /opphb?bundleid=<package>). It answers with the TunnlConfig JSON it holds for that
 * package, and with 404 and an error for any other package or path. HeaderLiftManager.getURL
 * reads the address from the system property spilsdk.tunnlUrl: set it to url().
 */
package standin;

import java.util.HashMap;
import java.util.Map;

public class TunnlServer extends StandInServer {

    /** TunnlConfig JSON by package name. */
    public final Map<String, String> configs = new HashMap<>();

    /** The base URL to give HeaderLiftManager. */
    public String url() {
        return "https://" + getAddress() + "/opphb";
    }

    @Override
    protected Object[] answer(Request request) {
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
