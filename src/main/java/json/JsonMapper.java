/*
 * Holds one static Gson that every instance uses in both directions; configure replaces it for all
 * JsonMapper instances at once.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonMapper {

    private static Gson gson = new Gson();

    // Sets the shared Gson's date pattern and whether it writes nulls
    public static void configure(String datePattern, boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder().setDateFormat(datePattern);
        // Without serializeNulls, Gson leaves out fields whose value is null.
        if (serializeNulls) {
            builder.serializeNulls();
        }
        gson = builder.create();
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
