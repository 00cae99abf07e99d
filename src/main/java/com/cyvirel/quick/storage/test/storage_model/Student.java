package com.cyvirel.quick.storage.test.storage_model;

import java.io.Serializable;

/**
 * Sample value held by TestSPObjModel (no member is read).
 */
public class Student implements Serializable {
}
