/*
 * Callback contract for one API request: subscribe, response, completion and error-message hooks.
 */
package app.plate.net;

import io.reactivex.disposables.Disposable;

/**
 * 接口请求回调
 */
public interface ResultObserver<M> {
    void onComplete();

    void onSubscribe(Disposable disposable);

    void onNext(M response);

    void onError(String message);
}
