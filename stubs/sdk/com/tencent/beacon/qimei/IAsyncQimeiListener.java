// Stand-in for Tencent Beacon (not served by any registry): only the members this app calls.
package com.tencent.beacon.qimei;

/** Listener for the device id Beacon hands out; the app's implementation adds no methods. */
public interface IAsyncQimeiListener {
}
