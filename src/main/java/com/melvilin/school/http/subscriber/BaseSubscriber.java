package com.melvilin.school.http.subscriber;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.melvilin.school.http.exception.ApiException;
import com.melvilin.school.http.model.ErrorResponse;

import rx.Subscriber;

/**
 * Turns the rx callbacks into the app's ones. Every error reaches _onError as an ErrorResponse:
 * an ApiException keeps its status and message, any other failure (network, parsing) becomes
 * API_ERROR with the generic message.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Runs on the subscribing thread before the request starts (HttpUtil).
     */
    public void _doOnStart() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException exception;
        if (e instanceof ApiException) {
            exception = (ApiException) e;
        } else {
            Log.logException("BaseSubscriber", e);
            exception = new ApiException(ApiException.API_ERROR);
        }
        _onError(exception.getErrorResponse());
    }

    @Override
    public void onCompleted() {
        _onCompleted();
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(ErrorResponse error);

    protected abstract void _onCompleted();
}
