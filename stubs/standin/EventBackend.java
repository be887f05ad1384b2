/*
 * Stand-in for the game's event backend: HTTPS on 127.0.0.1, answering POST
 * <base>/<package>/<event> as DataSender sends it (form fields, gzipped or not). requestConfig is
 * answered with the game config it holds, requestPackages with the packages and promotions it
 * holds, updatePlayerData with the player's wallet and inventory as it keeps them from event to
 * event: for logic CLIENT the balances and amounts the event carries (the game's are the truth),
 * for any other logic its own after adding the deltas it received. requestAdvertisementInit is
 * answered with the ad providers it holds, every other event with an empty answer. A test can
 * make the next answers fail with a status and body. It keeps every event it received.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBackend extends StandInServer {

    /** The game config, packages and promotions this backend answers with (JSON). */
    public String gameConfig = "{}";
    public String packages = "[]";
    public String promotions = "[]";
    /** The ad providers' settings, one object per provider name (JSON). */
    public String adProviders = "{}";

    /** The fields of every event received, oldest first; "event" holds the name from the path. */
    public final List<Map<String, String>> events = new ArrayList<>();

    private final LinkedList<Object[]> failures = new LinkedList<>();

    /** The player's currency balances and item amounts, by "currency"/"item" and id. */
    private final Map<String, Integer> playerData = new HashMap<>();

    /** The next answer is this status and body instead of the normal one. */
    public synchronized void failNext(int status, String body) {
        failures.add(new Object[]{status, body});
    }

    /** The events received with this name. */
    public synchronized List<Map<String, String>> eventsNamed(String name) {
        List<Map<String, String>> named = new ArrayList<>();
        for (Map<String, String> event : events) {
            if (name.equals(event.get("event"))) {
                named.add(event);
            }
        }
        return named;
    }

    @Override
    protected synchronized Object[] answer(Request request) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String event = request.path.substring(request.path.lastIndexOf('/') + 1);
        fields.put("event", event);
        events.add(fields);
        if (!failures.isEmpty()) {
            return failures.removeFirst();
        }
        switch (event) {
            case "requestConfig":
                return new Object[]{200, answer("config", "config", gameConfig)};
            case "requestPackages":
                return new Object[]{200, answer("packages", "packages",
                        "{\"packages\":" + packages + ",\"promotions\":" + promotions + "}")};
            case "updatePlayerData":
                JsonObject received = JsonParser.parseString(fields.get("customData")).getAsJsonObject();
                JsonObject wallet = new JsonObject();
                wallet.add("currencies", applyDeltas(received.getAsJsonObject("wallet"), "currencies", "currency", "currentBalance"));
                JsonObject inventory = new JsonObject();
                inventory.add("items", applyDeltas(received.getAsJsonObject("inventory"), "items", "item", "amount"));
                return new Object[]{200, answer("playerData", "playerData", "{\"wallet\":" + wallet + ",\"inventory\":" + inventory + "}")};
            case "requestAdvertisementInit":
                return new Object[]{200, "{\"name\":\"advertisementInit\",\"type\":\"advertisement\",\"action\":\"init\",\"data\":" + adProviders + "}"};
            default:
                return new Object[]{200, ""};
        }
    }

    /**
     * For logic CLIENT keeps each entry's value as sent; otherwise adds each entry's delta to the
     * value kept for its id. Answers each id with its kept value.
     */
    private JsonArray applyDeltas(JsonObject part, String entriesName, String kind, String valueName) {
        boolean client = part.has("logic") && "CLIENT".equals(part.get("logic").getAsString());
        JsonArray answered = new JsonArray();
        for (JsonElement entry : part.getAsJsonArray(entriesName)) {
            int id = entry.getAsJsonObject().get("id").getAsInt();
            JsonObject value = new JsonObject();
            value.addProperty("id", id);
            int sent = entry.getAsJsonObject().get(client ? valueName : "delta").getAsInt();
            value.addProperty(valueName, playerData.merge(kind + id, sent, client ? (kept, now) -> now : Integer::sum));
            answered.add(value);
        }
        return answered;
    }

    private static String answer(String name, String type, String data) {
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"action\":\"update\",\"data\":" + data + "}";
    }
}
