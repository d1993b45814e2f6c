// Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app calls.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
