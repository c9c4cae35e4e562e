// Stand-in for datatransport's CCT log response: when the server wants the next request.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogResponse {
    public final long nextRequestMillis;

    private LogResponse(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }

    public static LogResponse parse(BufferedReader reader) throws IOException {
        try {
            // A missing nextRequestWaitMillis gives 0 here; datatransport's parser throws
            // IOException instead.
            return new LogResponse(new JSONObject(reader.lines().collect(Collectors.joining("\n"))).optLong("nextRequestWaitMillis", 0));
        } catch (JSONException e) {
            throw new IOException("Invalid log response", e);
        }
    }
}
