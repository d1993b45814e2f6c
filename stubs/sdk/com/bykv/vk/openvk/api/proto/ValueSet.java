// Stand-in for the Pangle/CSJ mediation bridge (not served by any registry): only the members this app calls.
package com.bykv.vk.openvk.api.proto;

/** Values keyed by int codes, handed along with a bridge call. */
public interface ValueSet {
    <T> T objectValue(int key, Class<T> type);

    boolean containsKey(int key);
}
