/*
 * Contract for a progress view that opens and closes around a request and can cancel it.
 */
package com.melvilin.school.http.ui;

public interface ProgressComponent {

    void onStartProgress();

    void onEndProgress();

    void setRequestControll(RequestControll listener);

    interface RequestControll {

        void cancelRequest();
    }

}
