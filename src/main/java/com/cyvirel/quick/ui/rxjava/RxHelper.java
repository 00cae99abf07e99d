/*
 * Rx helpers for two jobs: ending a stream when a given lifecycle event is emitted, and serving a
 * value from the Hawk store before, or instead of, a source observable. load can also write each
 * source value into the same store key.
 */
package com.cyvirel.quick.ui.rxjava;

import android.support.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RxHelper {


    @NonNull
    public static <T> Observable.Transformer<T, T> createTakeUntilTransformer(
            @NonNull ActivityLifeCycleEvent currentEvent, PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // takeFirst completes after the first matching event, which makes takeUntil
                // unsubscribe from the upstream; because the subject is a PublishSubject, events
                // emitted before subscription are not seen.
                return observable.takeUntil(lifeCycleSubject.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityLifeCycleEvent activityLifeCycleEvent) {
                        return activityLifeCycleEvent.equals(currentEvent);
                    }
                }));
            }
        };
    }


    public static <T> Observable<T> load(final String cacheKey, Observable<T> source,
                                         boolean saveCache, boolean forceRefresh) {

        Observable<T> cache = Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // A stored value is emitted without onCompleted, which is enough because takeFirst
                // below unsubscribes after it; a missing key simply completes, so concat moves on
                // to source.
                T t = Hawk.get(cacheKey);
                if (t != null) {
                    subscriber.onNext(t);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
        if (saveCache) {
            source = source.map(new Func1<T, T>() {
                @Override
                public T call(T t) {
                    Hawk.put(cacheKey, t);
                    return t;
                }
            });
        }

        if (forceRefresh) {
            return source;
        } else {
            return Observable.concat(cache, source).takeFirst(new Func1<T, Boolean>() {
                @Override
                public Boolean call(T t) {
                    return t != null;
                }
            });
        }
    }
}
