/*
 * Sends device, activation, event and OAID reports to several API endpoints and fetches a token,
 * config, certificate and device fingerprint, saving the results through PlateMmkvUtils and
 * PlateConfigStore. Most entry points first get the OAID through PlateOaidHelper.fetchOaid, then
 * call a thin wrapper that builds a parameter map with ParamsBuilder and subscribes the request
 * through BaseApi.subscribe with a ResultObserver. Startup requests report back through
 * WorkCallBack, and the onFinish fired from onComplete drives the next step: initAfterFingerprint
 * and init chain the fingerprint, config and token requests in that order. Most plain reports
 * ignore every response and error.
 */
package app.plate.net;

import android.util.ArrayMap;

import com.androidx.plate.PlateTools;
import com.androidx.plate.R;
import com.androidx.plate.bean.BaseResponse;
import com.androidx.plate.bean.CertEntity;
import com.androidx.plate.bean.ConfigEntity;
import com.androidx.plate.bean.CoreDeviceBlackEntry;
import com.androidx.plate.bean.FingerprintEntity;
import com.androidx.plate.callback.OaidCallBack;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.utils.PlateDeviceUtils;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import app.plate.sdk.api.ApiClient;
import app.plate.sdk.api.ApiEndpoint;
import app.plate.sdk.oaid.PlateOaidHelper;
import app.plate.sdk.util.LogUtils;

/**
 * 数据上报
 */
public class PlateReporter extends BaseApi {

    /**
     * 激活事件
     */
    public static void reportActivation(final String activationType) {
        // The activation report is sent only from inside the OAID callback, so it goes out after
        // the lookup hands back a value.
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                PlateReporter.activate(activationType, oaid);
            }
        });
    }

    /**
     * 提交 OAID 信息
     */
    public static void reportOaid() {
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                PlateReporter.submitOaid(oaid);
            }
        });
    }

    /**
     * 拉取 Token
     *
     * @param workCallback 回调
     */
    public static void fetchToken(WorkCallBack workCallback) {
        requestToken(workCallback);
    }

    /**
     * 获取设备指纹
     *
     * @param workCallback 回调
     */
    public static void loadFingerprint(WorkCallBack workCallback, String oaid) {
        fetchFingerprint(workCallback, oaid);
    }

    /**
     * 提交参数并保存黑名单状态
     */
    public static void report(final WorkCallBack workCallback, String oaid, Map<String, Object> map) {
        // mergeParams combines the OAID-based fields with the caller's map, and the merged map is
        // posted to the BASE endpoint.
        Map<String, Object> params = ParamsBuilder.mergeParams(oaid, map);
        // The token is read from storage under the key "token", so one must already be saved there
        // for the request to carry it.
        BaseApi.subscribe(new ApiClient(ApiEndpoint.BASE).getService().post(PlateMmkvUtils.getString("token"), params), new ResultObserver<BaseResponse<CoreDeviceBlackEntry>>() {
            @Override
            public void onComplete() {
                // onFinish is fired only here, apart from the success or failure signal that
                // onNext gives.
                workCallback.onFinish();
            }

            @Override
            public void onNext(BaseResponse<CoreDeviceBlackEntry> response) {
                // A null response, a code other than 200 or null data all count as failure and
                // leave the stored blacklist flag unchanged.
                if (response == null || response.getCode() != 200 || response.getData() == null) {
                    workCallback.onFail();
                    return;
                }
                CoreDeviceBlackEntry blackEntry = response.getData();
                // The server's blacklist value is stored under the key named by the
                // key_device_black string resource and overwrites any earlier value.
                PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_device_black), blackEntry.getBlack());
                workCallback.onSuccess();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
                // Errors report onFail without touching stored state.
                workCallback.onFail();
            }
        });
    }

    /**
     * Sends the et=16 base report for the given OAID; sendRecordIfMarked calls it only when the
     * marker exists.
     */
    public static void sendRecord(final String oaid) {
        sendBaseParams(oaid);
    }

    /**
     * 激活事件
     */
    public static void activate(final String activationType, String oaid) {
        sendActivation(activationType, oaid);
    }

    /**
     * 发送数据
     */
    public static void sendWithOaid(final Map<String, Object> map) {
        // The caller's map is captured by the callback and passed unchanged to sendParams together
        // with the fetched OAID.
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                PlateReporter.sendParams(map, oaid);
            }
        });
    }

    /**
     * Takes a raw Map that is passed on unchecked as Map<String, Object>; postParams only reads
     * its entries through putAll.
     */
    public static void sendParams(Map map, String oaid) {
        postParams(map, oaid);
    }

    /**
     * 检查是否需要上报,标记存在才上报
     */
    public static void sendRecordIfMarked() {
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                // The marker is checked inside the callback, after the OAID lookup, so its state
                // at callback time decides whether the et=16 record is sent.
                boolean isExist = PlateTools.isExistMarker();
                if (isExist) {
                    PlateReporter.sendRecord(oaid);
                }
            }
        });
    }

    /**
     * 初始化: 检查标记 -> 获取OAID -> 初始化配置
     */
    public static void init(final WorkCallBack workCallback) {
        // 检查标记是否存在
        boolean isExist = PlateTools.isExistMarker();
        // Without the marker the full chain runs: OAID lookup, then config fetch, then token
        // fetch, and only then the caller's onFinish.
        if (!isExist) {
            PlateOaidHelper.fetchOaid(new OaidCallBack() {
                @Override
                public void onResult(String oaid) {
                    // Only onFinish is overridden here, so the token request follows the config
                    // request whether the config call succeeded or failed.
                    PlateReporter.initConfig(new WorkCallBack() {
                        @Override
                        public void onFinish() {
                            PlateReporter.fetchToken(new WorkCallBack() {
                                @Override
                                public void onFinish() {
                                    workCallback.onFinish();
                                }
                            });
                        }
                    }, oaid);
                }
            });
        } else {
            // With the marker present, the OAID and config steps are skipped and only the token is
            // requested before onFinish is forwarded.
            requestToken(new WorkCallBack() {
                @Override
                public void onFinish() {
                    workCallback.onFinish();
                }
            });
        }
    }

    /**
     * 初始化配置
     *
     * @param workCallback 初始化回调
     * @param oaid         OAID
     */
    public static void initConfig(WorkCallBack workCallback, String oaid) {
        fetchConfig(workCallback, oaid);
    }

    /**
     * 提交OAID
     */
    public static void submitOaid(String oaid) {
        sendOaidReport(oaid);
    }

    /**
     * 上传事件
     */
    public static void sendEvent(String event, String oaid) {
        uploadEvent(event, oaid);
    }

    public static void postParams(Map<String, Object> map, String oaid) {
        // Starts from the OAID-based fields, then overlays the caller's map, so caller keys
        // replace base keys of the same name.
        Map<String, Object> params = ParamsBuilder.buildBaseParams(oaid);
        params.putAll(map);
        // et is written after the caller's entries, so it overrides any caller value; 10 separates
        // this upload from the et=11 and et=16 reports sent to the same EVENT endpoint.
        params.put("et", "10");
        // union_site is added only when the stored value is non-empty, so an absent or empty value
        // leaves the key out instead of sending an empty string.
        if (PlateStringUtils.isNotEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_union_site)))) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_union_site)));
        }
        // Responses and errors are ignored, so the caller gets no signal whether the upload
        // arrived.
        BaseApi.subscribe(new ApiClient(ApiEndpoint.EVENT).getService().uploadParams(params), new ResultObserver<BaseResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public static void uploadDevice() {
        // Sends only the app source and the manufacturer, with no OAID or token.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        // The manufacturer is lower-cased before sending, so a value of "Foo" is sent as "foo".
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase());
        BaseApi.subscribe(new ApiClient(ApiEndpoint.BASE).getService().uploadDevice(params), new ResultObserver<BaseResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
                // Only a 200 code is logged; any other outcome is silent.
                if (response != null) {
                    int code = response.getCode();
                    if (code == 200) {
                        LogUtils.log("上报:", "激活");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * 拉取证书
     *
     * @param workCallback 回调
     */
    public static void fetchCert(final WorkCallBack workCallback) {
        // The certificate request is keyed only by the app source from the builder.
        Map<String, Object> params = new HashMap();
        params.put("reqAppSource", PlateTools.obtainBuilder().getApp_source());
        BaseApi.subscribe(new ApiClient(ApiEndpoint.CERT).getService().getCert(params), new ResultObserver<BaseResponse<CertEntity>>() {
            @Override
            public void onComplete() {
                // onFinish is the only callback this method fires, so success shows only in
                // whether certificate data got stored.
                workCallback.onFinish();
            }

            @Override
            public void onNext(BaseResponse<CertEntity> response) {
                if (response != null) {
                    int code = response.getCode();
                    if (code == 200) {
                        CertEntity certEntity = response.getData();
                        // Certificate data is stored only when present and not empty or null, so a
                        // failed or empty response keeps any previously stored certificate.
                        if (certEntity != null && PlateStringUtils.isNotEmptyOrNull(certEntity.getCertData())) {
                            PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_cert_data), certEntity.getCertData());
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * 初始化配置
     *
     * @param workCallback 回调
     * @param oaid         OAID
     */
    public static void fetchConfig(final WorkCallBack workCallback, String oaid) {
        // Signed parameters carrying et=4 go to the CONFIG endpoint.
        Map<String, Object> params = ParamsBuilder.buildSignedParams(oaid);
        params.put("et", "4");
        BaseApi.subscribe(new ApiClient(ApiEndpoint.CONFIG).getService().getConfig(params), new ResultObserver<BaseResponse<ConfigEntity>>() {
            @Override
            public void onComplete() {
                workCallback.onFinish();
            }

            @Override
            public void onNext(BaseResponse<ConfigEntity> response) {
                // Only a 200 code with non-null data is saved; both PlateConfigStore calls run
                // before onSuccess, and every other path falls through to onFail.
                if (response.getCode() == 200) {
                    ConfigEntity configEntity = response.getData();
                    if (configEntity != null) {
                        PlateConfigStore.saveConfig(configEntity);
                        PlateConfigStore.saveSettings(configEntity);
                        workCallback.onSuccess();
                        return;
                    }
                }
                workCallback.onFail();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
                workCallback.onFail();
            }
        });
    }

    /**
     * 发送事件
     *
     * @param event 事件标识
     */
    public static void sendEventIfNeeded(String event) {
        // Event "1000" is dropped before any OAID lookup when the builder reports app type 1;
        // every other event, or the same event under another app type, is sent.
        if ("1000".equals(event) && PlateTools.obtainBuilder().getApp_type() == 1) {
            return;
        }
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                // event is captured as an effectively final parameter, which the anonymous
                // callback needs.
                PlateReporter.sendEvent(event, oaid);
            }
        });
    }

    public static void sendActivation(String activationType, String oaid) {
        // Activation is an et=11 report carrying the activation type with the OAID-based fields;
        // unlike the et=10 and et=16 reports it never adds union_site.
        Map<String, Object> params = ParamsBuilder.buildBaseParams(oaid);
        params.put("et", "11");
        params.put("activation_type", activationType);
        BaseApi.subscribe(new ApiClient(ApiEndpoint.EVENT).getService().uploadParams(params), new ResultObserver<BaseResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * 获取设备指纹
     *
     * @param workCallback 回调
     */
    public static void fetchFingerprint(final WorkCallBack workCallback) {
        // Only resolves the OAID and hands off to loadFingerprint, which calls the two-argument
        // overload below.
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                PlateReporter.loadFingerprint(workCallback, oaid);
            }
        });
    }

    public static void fetchFingerprint(final WorkCallBack workCallback, String oaid) {
        // The stored fingerprint works as a cache: with a non-empty value no request is made and
        // the callback gets only onFinish, not onSuccess.
        String fingerprint = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_fingerprint), "");
        if (PlateStringUtils.isEmpty(fingerprint)) {
            // Secure parameters go to the FINGERPRINT endpoint only when no fingerprint is stored
            // yet.
            Map<String, Object> params = ParamsBuilder.buildSecureParams(oaid);
            BaseApi.subscribe(new ApiClient(ApiEndpoint.FINGERPRINT).getService().getFingerprint(params), new ResultObserver<BaseResponse<FingerprintEntity>>() {
                @Override
                public void onComplete() {
                    workCallback.onFinish();
                }

                @Override
                public void onNext(BaseResponse<FingerprintEntity> response) {
                    if (response.getCode() == 200) {
                        FingerprintEntity fingerprintEntity = response.getData();
                        // A fingerprint is stored only when non-empty, which sends later calls
                        // down the cached path.
                        if (fingerprintEntity != null && PlateStringUtils.isNotEmpty(fingerprintEntity.getFingerprint())) {
                            PlateMmkvUtils.set(PlateStringUtils.getString(R.string.key_fingerprint), fingerprintEntity.getFingerprint());
                            workCallback.onSuccess();
                            return;
                        }
                    }
                    workCallback.onFail();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onError(String message) {
                    workCallback.onFail();
                }
            });
            // Returning here stops the cached-path onFinish below from firing on top of the
            // request's own onFinish.
            return;
        }
        workCallback.onFinish();
    }

    public static void sendBaseParams(String oaid) {
        // Builds the et=16 base record and adds union_site under the same non-empty rule as
        // postParams.
        Map<String, Object> params = ParamsBuilder.buildBaseParams(oaid);
        params.put("et", "16");
        if (PlateStringUtils.isNotEmpty(PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_union_site)))) {
            params.put("union_site", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.key_union_site)));
        }
        BaseApi.subscribe(new ApiClient(ApiEndpoint.EVENT).getService().uploadParams(params), new ResultObserver<BaseResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public static void uploadEvent(String event, String oaid) {
        // Track parameters go to the TRACK endpoint, and the event key is set only when isNotEmpty
        // accepts the event.
        Map<String, Object> params = ParamsBuilder.buildTrackParams(oaid);
        if (PlateStringUtils.isNotEmpty(event)) {
            params.put("event", event);
        }
        BaseApi.subscribe(new ApiClient(ApiEndpoint.TRACK).getService().uploadEvent(params), new ResultObserver<BaseResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public static void initAfterFingerprint(final WorkCallBack workCallBack) {
        // The fingerprint step runs first, and init starts from its onFinish whether the
        // fingerprint came from storage or from the request.
        fetchFingerprint(new WorkCallBack() {
            @Override
            public void onFinish() {
                PlateReporter.init(workCallBack);
            }
        });
    }

    /**
     * 上报OAID
     */
    public static void sendOaidReport(String oaid) {
        // buildParams supplies the whole OAID payload; no et field is added here.
        Map<String, Object> params = ParamsBuilder.buildParams(oaid);
        BaseApi.subscribe(new ApiClient(ApiEndpoint.BASE).getService().sendOaid(params), new ResultObserver<BaseResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseResponse<Object> response) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * 请求Token
     *
     * @param workCallback 回调
     */
    public static void requestToken(final WorkCallBack workCallback) {
        // The token request uses device parameters only, with no OAID, which lets init request it
        // directly when the marker exists.
        Map<String, Object> params = ParamsBuilder.buildDeviceParams();
        BaseApi.subscribe(new ApiClient(ApiEndpoint.TOKEN).getService().getToken(params), new ResultObserver<BaseResponse<String>>() {
            @Override
            public void onComplete() {
                workCallback.onFinish();
            }

            @Override
            public void onNext(BaseResponse<String> response) {
                // A null response, a non-200 code or null data fails without saving; an empty
                // string still counts as data and is saved.
                if (response == null || response.getCode() != 200) {
                    workCallback.onFail();
                    return;
                }
                String data = response.getData();
                if (data == null) {
                    workCallback.onFail();
                    return;
                }
                PlateConfigStore.saveToken(data);
                workCallback.onSuccess();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(String message) {
                workCallback.onFail();
            }
        });
    }

    /**
     * 发送事件: 带OAID
     *
     * @param event 事件标识
     */
    public static void sendEventWithOaid(final String event) {
        // Unlike sendEventIfNeeded, no event is filtered out here.
        PlateOaidHelper.fetchOaid(new OaidCallBack() {
            @Override
            public void onResult(String oaid) {
                PlateReporter.sendEvent(event, oaid);
            }
        });
    }
}
