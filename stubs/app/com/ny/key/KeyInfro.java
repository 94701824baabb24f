// Stand-in for the account-key SDK com.ny.key (not served here): asks the stub server (setting server_host)
// for the account's appkey.
package com.ny.key;

import android.os.Handler;
import android.os.Looper;

import com.androidx.utils.PlateContextUtils;
import com.rh.clear.dusting.R;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KeyInfro {
    /** Calls back jishuInfro on the main thread with the issued appkey, or null when none came. */
    public static void getAcccount(String account, boolean test, String secret, AccountCallBack callBack) {
        HttpUrl url = HttpUrl.get(PlateContextUtils.getContext().getString(R.string.server_host)).newBuilder()
                .addPathSegments("key/account")
                .addQueryParameter("account", account)
                .addQueryParameter("secret", secret)
                .build();
        new Thread(() -> {
            String appkey = null;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                if ("ok".equals(json.optString("msg"))) appkey = json.getString("appkey");
            } catch (Exception ignored) {
            }
            String key = appkey;
            new Handler(Looper.getMainLooper()).post(() -> callBack.jishuInfro(key));
        }).start();
    }
}
