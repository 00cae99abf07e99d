package com.cyvirel.quick.ui.rxjava;

/**
 * Lifecycle events the base Activity / Fragment / DialogFragment classes emit to their
 * lifecycle subject (see RxHelper.createTakeUntilTransformer).
 */
public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    SAVESTATE,
    PAUSE,
    STOP,
    DESTROY,
    // Activity only
    RESTORE,
    RESTART,
    // Fragment / DialogFragment only
    ATTACH,
    CREATEVIEW,
    ACTIVITYCREATED,
    DESTORYVIEW,
    DETACH
}
