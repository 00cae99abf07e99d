package com.melvilin.school.http.subscriber;

import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.ui.ProgressComponent;

/**
 * Shows the given progress UI while the request runs and hides it on completion or error. The
 * progress UI may cancel the request (closing a LoadingDialog unsubscribes). A null component
 * shows nothing.
 */
public abstract class ProgressDialogSubscriber<T> extends BaseSubscriber<T> implements ProgressComponent.RequestControll {

    private ProgressComponent mProgressComponent;

    public ProgressDialogSubscriber(ProgressComponent component) {
        this.mProgressComponent = component;
        if (mProgressComponent != null) {
            mProgressComponent.setRequestControll(this);
        }
    }

    @Override
    public void _doOnStart() {
        if (mProgressComponent != null) {
            mProgressComponent.onStartProgress();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressComponent != null) {
            mProgressComponent.onEndProgress();
        }
    }

    @Override
    protected void _onError(ErrorResponse error) {
        dismissProgressDialog();
    }

    @Override
    protected void _onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void cancelRequest() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
