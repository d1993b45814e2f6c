// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served by any registry): only the members this app calls.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map map);
}
