// Stand-in for firebase-encoders' JSON data encoder: the configuration it encodes with.
package encoding;

import json.EncoderConfig;

public final class JsonDataEncoder {
    public final EncoderConfig config;

    public JsonDataEncoder(EncoderConfig config) {
        this.config = config;
    }
}
