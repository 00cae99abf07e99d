/*
 * Connects an Observable to a BaseSubscriber with one fixed threading policy: work is subscribed
 * on the IO scheduler, results arrive on the Android main thread, and the subscriber's _doOnStart
 * hook fires at subscription. The overloads add steps on top of this. The lifecycle forms first
 * apply RxHelper's take-until transformer, and the cache form also wraps the source in
 * RxHelper.load. The lifecycle overload that takes no event passes DESTROY to the fuller one.
 */
package com.melvilin.school.http;

import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.rxjava.RxHelper;
import com.melvilin.school.http.subscriber.BaseSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HttpUtil {
    /**
     * Returns no Subscription, so this form gives the caller no handle to unsubscribe with.
     */
    public static <T> void request(Observable<T> observable, BaseSubscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriber._doOnStart();
                    }
                })
                .subscribe(subscriber);
    }

    public static <T> Subscription request(Observable<T> observable, BaseSubscriber<T> subscriber,
                                           final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return request(observable, subscriber, ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
    }

    public static <T> Subscription request(Observable<T> observable, BaseSubscriber<T> subscriber,
                                           ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        // The transformer is composed before the schedulers, so it acts on the source stream
        // itself.
        return observable.compose(RxHelper.<T>createTakeUntilTransformer(event, lifecycleSubject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriber._doOnStart();
                    }
                })
                .subscribe(subscriber);
    }

    public static <T> Subscription request(Observable<T> observable, BaseSubscriber<T> subscriber,
                                           String key, ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                           boolean readLocalCacheFirst, boolean saveLocalCache) {
        // load receives the observable that has already been transformed, together with the key
        // and both cache flags, so the lifecycle transformer wraps only the source and not what
        // load adds around it.
        return RxHelper.<T>load(key,
                observable.compose(RxHelper.<T>createTakeUntilTransformer(event, lifecycleSubject)),
                readLocalCacheFirst, saveLocalCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriber._doOnStart();
                    }
                })
                .subscribe(subscriber);
    }
}
