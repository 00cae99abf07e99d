/*
 * Runs the storage layer end to end under Robolectric: a nested provider registers one database
 * holding TestTable, and Car maps its annotated fields onto that table's columns. The test
 * registers the provider under the table URI's authority first, because Car's key and the DbUtils
 * calls all reach rows through that URI. It then saves, updates, restores and queries one row
 * through the model, inserts and queries more rows through DbUtils, and cleans the first row
 * through DbManager.
 */
package com.cyvirel.quick.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.cyvirel.quick.base_library.exception.runtime.ImplementsException;
import com.cyvirel.quick.storage.db.config.DbField;
import com.cyvirel.quick.storage.persist.db.DbManager;
import com.cyvirel.quick.storage.persist.db.DbObjectKey;
import com.cyvirel.quick.storage.test.db.TestTable;
import com.cyvirel.quick.storage.test.storage_model.TestDBObjModel;
import com.cyvirel.quick.storage.test.storage_model.TestSPObjModel;
import com.cyvirel.quick.storage.utils.DbUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The database layer as a caller of the library uses it: its own provider over a DataBase with the
 * storage test package's TestTable, rows written and read through DbUtils and DbManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    public static class CarProvider extends DbContentProvider {
        @Override
        protected void provideDataBase(List<DataBase> dataBaseList) {
            dataBaseList.add(new CarDataBase());
        }
    }

    /**
     * Passing CarProvider.class links the database to its provider. The asserted table URI ends
     * its authority with that class name, then carries the database name and the table name as
     * path segments.
     */
    static class CarDataBase extends DataBase {
        CarDataBase() {
            super(CarProvider.class);
        }

        @Override
        public void provideTables(List<Table> tableList) {
            tableList.add(new TestTable(this));
        }

        @Override
        public String getDbName() {
            return "cars.db";
        }

        @Override
        public int getDbVersion() {
            return 1;
        }
    }

    /** A row of TestTable, kept by DbManager under its message id. */
    public static class Car extends TestDBObjModel {
        @DbField(TestTable.MSG_ID)
        int msgId;
        @DbField(TestTable.CAR_NAME)
        String name = "";
        @DbField(TestTable.PRICE)
        int price;
        @DbField(TestTable.PHONE_NUMBER)
        long phone;
        @DbField(TestTable.DESCRIBE)
        String describe;

        Car with(int msgId, String name, int price) {
            this.msgId = msgId;
            this.name = name;
            this.price = price;
            return this;
        }

        /**
         * Builds a new key on every call from three things: the table URI, the class that rows are
         * read into, and a selection on MSG_ID bound to the current msgId. A key taken earlier
         * therefore keeps naming the row it was taken for.
         */
        @Override
        public DbObjectKey getKey() {
            DbObjectKey key = new DbObjectKey();
            key.setTableUri(new CarDataBase().getTable("carinfo_table").getTableUri());
            key.setObjClazz(Car.class);
            key.setSelection(TestTable.MSG_ID + " = ?");
            key.setSelectionArgs(new String[]{String.valueOf(msgId)});
            return key;
        }
    }

    @Test
    public void carsAreSavedRestoredQueriedAndCleaned() {
        Uri cars = new CarDataBase().getTable("carinfo_table").getTableUri();
        assertEquals("content://com.melvilin.school.yt.CarProvider/cars.db/carinfo_table", cars.toString());
        Robolectric.setupContentProvider(CarProvider.class, cars.getAuthority());

        Car saved = new Car().with(7, "Tesla", 300);
        // a number beyond int and a field left unset
        saved.phone = 13800138000L;
        // The first save writes the row. The second, under the same msgId, changes it in place,
        // since the query below finds a single row holding the later price.
        assertTrue(saved.save());
        saved.price = 280;
        assertTrue(saved.save());
        // Only msgId matters for restore, which selects by it and overwrites name and price from
        // the stored row.
        Car restored = new Car().with(7, "", 0);
        restored.restore();
        assertEquals("Tesla", restored.name);
        assertEquals(280, restored.price);
        assertEquals(13800138000L, restored.phone);
        assertNull(restored.describe);
        List<Car> all = DbUtils.query(cars, Car.class, null, null, null);
        assertEquals(1, all.size());
        assertEquals(13800138000L, all.get(0).phone);

        assertEquals(2, DbUtils.insert(cars, Arrays.asList(new Car().with(9, "Fiat", 90), new Car().with(8, "Mini", 120))));
        // Rows 8 and 9 match msgId > 7 and come back ordered by MSG_ID, so row 8 is first although
        // row 9 was inserted first.
        List<Car> later = DbUtils.query(cars, Car.class, TestTable.MSG_ID + " > ?", new String[]{"7"}, TestTable.MSG_ID);
        assertEquals(2, later.size());
        assertEquals("Mini", later.get(0).name);
        assertEquals(90, later.get(1).price);

        DbObjectKey tesla = saved.getKey();
        assertTrue(saved.clean());
        assertNull(DbManager.getInstance().get(tesla));
        // A second clean with the same key finds nothing to delete and returns false, and the two
        // later rows are untouched.
        assertFalse(DbManager.getInstance().clean(tesla));
        assertEquals(2, DbUtils.query(cars, Car.class, null, null, null).size());
        try {
            DbManager.getInstance().save(tesla, new TestSPObjModel());
            fail("only a DbModel is stored in a table");
        } catch (ImplementsException expected) {
        }
    }
}
