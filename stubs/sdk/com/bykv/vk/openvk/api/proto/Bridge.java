// Stand-in for the Pangle/CSJ mediation bridge (not served by any registry): only the members this app calls.
package com.bykv.vk.openvk.api.proto;

/** An object the mediation layer queries by code, and the values it carries. */
public interface Bridge {
    <T> T call(int code, ValueSet values, Class<T> resultType);

    ValueSet values();
}
