package com.melvilin.school.activity.lesson.sync;

/**
 * Mutable int that a chain of requests can share, e.g. as the position of the item being
 * answered.
 */
public class IntWrap {

    private int value;

    public int getAndIncrement() {
        return value++;
    }
}
