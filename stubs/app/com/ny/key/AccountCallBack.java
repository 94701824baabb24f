// Stand-in for the account-key SDK com.ny.key (not served here): the callback of KeyInfro.getAcccount.
// Java, so that overriders may take the keys as String or String?.
package com.ny.key;

public interface AccountCallBack {
    default void zijieInfro(String ak, String sk) {
    }

    void jishuInfro(String appkey);
}
