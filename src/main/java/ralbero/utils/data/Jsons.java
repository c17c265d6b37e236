/*
 * Serializes any value to a JSON string with one shared ObjectMapper reused by every call.
 */
package ralbero.utils.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class Jsons {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Jsons() {
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Wraps the checked Jackson error so callers need no try block, and keeps it as the
            // cause.
            throw new IllegalArgumentException(e);
        }
    }
}
