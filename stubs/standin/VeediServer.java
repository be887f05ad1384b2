/*
 * Stand-in for the Veedi server that VeediUtils reads a game's settings from
 * (GET /games/<gameId>/settings?developer_id=<developerId>). It serves the settings of the games
 * added to it, each under its "game_id" and "developer_id"; any other pair gets 404.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VeediServer extends StandInServer {

    private final Map<String, String> games = new HashMap<>();

    public synchronized void addGame(JSONObject settings) throws JSONException {
        games.put(settings.getInt("game_id") + "/developer_id=" + settings.getInt("developer_id"),
                settings.toString());
    }

    @Override
    protected synchronized Object[] answer(Request request) {
        String[] path = request.path.split("/");
        String settings = path.length == 4 && path[1].equals("games") && path[3].equals("settings")
                ? games.get(path[2] + "/" + request.query) : null;
        return settings == null ? new Object[]{404, "{\"error\":\"unknown game\"}"} : new Object[]{200, settings};
    }
}
