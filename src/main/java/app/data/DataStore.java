package app.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * String values of one request flow (timings, result code), shared by its steps. A map, so that
 * kotlin.reflect.LibAdConfig (which Robolectric loads outside its sandbox) can take it as one.
 */
public class DataStore extends ConcurrentHashMap<String, String> {
}
