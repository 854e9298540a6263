/*
 * Converts loosely typed Gson output into typed lists.
 */
package hookup.sugarmomma.hookupapps.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    /**
     * Turns data that Gson parsed as a generic Object (a list of maps) into a list of beans by
     * writing it back to JSON and reading it as List<cls>. Null gives null.
     */
    public static <T> List<T> parseList(Object data, Class<T> cls) {
        Gson gson = new Gson();
        // Example: Gson first reads a JSON number as a Double, so a list holding a map with userId
        // 1.0 is written back as [{"userId":1.0}] and read again as beans whose int userId is 1.
        // Each call pays for a full serialize-and-parse round trip.
        return gson.fromJson(gson.toJson(data), TypeToken.getParameterized(List.class, cls).getType());
    }
}
