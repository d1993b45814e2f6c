// Stand-in for the Pangle/CSJ mediation bridge (not served by any registry): only the members this app calls.
package com.bykv.vk.openvk.api.proto;

/** The mediation layer's side of a bridge: an adapter reports an event to it by its code. */
public interface Caller {
    <T> T call(int code, ValueSet values, Class<T> resultType);
}
