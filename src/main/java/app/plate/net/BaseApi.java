/*
 * Runs any backend Observable on the io scheduler and delivers its events to a ResultObserver on
 * the Android main thread. The request itself lives in the Observable, so nothing starts until
 * subscribe is called. Errors reach the observer as a message string instead of a Throwable, and
 * every request ends with onComplete.
 */
package app.plate.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求基类: runs a request off the main thread and hands its outcome to the observer on the main thread.
 */
public class BaseApi {

    public static <T> void subscribe(Observable<T> observable, final ResultObserver<T> resultObserver) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Passing the Disposable on lets the caller cancel the request, for
                        // example when its screen closes.
                        resultObserver.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(T response) {
                        resultObserver.onNext(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the request too, so the observer's onComplete follows.
                        resultObserver.onError(e.getMessage());
                        resultObserver.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        resultObserver.onComplete();
                    }
                });
    }
}
