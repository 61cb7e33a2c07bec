/*
 * Taking a Type keeps generic element types; invalid JSON makes Gson throw.
 */
package takeaway.com.coreframework.Models;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns a server answer into the given (generic) type with Gson.
 */
public class JsonDataParser {

    public static <T> T getInternalParser(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
