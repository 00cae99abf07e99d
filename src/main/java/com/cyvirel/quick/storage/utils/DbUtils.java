package com.cyvirel.quick.storage.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.check.ResolveException;
import com.cyvirel.quick.base_library.exception.runtime.ConstructException;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.TableUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.ReflectionUtils;
import com.cyvirel.quick.storage.db.config.DbField;
import com.cyvirel.quick.storage.persist.db.DbModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * tools class for db operation
 */
public final class DbUtils {

	/**
	 * Tag used for every exception this class logs.
	 */
	private static final String LOG_TAG = "DbUtils";

	/**
	 * check the Method parameter[the return value is in the memo]<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.And finally set the table row id({@link BaseColumns#_ID}) value
	 * to the {@link DbModel} through set_Id
	 *
	 * @param dbModel
	 *            the {@link DbModel} instanceof for input
	 * @param uri
	 *            database table uri
	 * @return {@link BaseColumns#_ID} value of the table
	 */
	public static int insert(@NonNull Uri uri,@NonNull DbModel dbModel) {
		if (CheckUtils.checkParameterHasNull(dbModel,uri)) {
			return 0;
		}
		// Values come only from @DbField fields declared on the concrete class, and each is stored
		// as its toString() text (null stays null).
		ContentValues values = transDbModel2ContentValue(dbModel);
		Uri result = ContextHolder.getInstance().getContext().getContentResolver().insert(uri, values);
		int _id = 0;
		try {
			// The new row id is the last path segment of the returned Uri, e.g. ".../student/42"
			// gives 42. A null Uri, a non-numeric segment or a value beyond int range leaves 0.
			_id = result != null ? Integer.valueOf(result.getLastPathSegment()) : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//set the _id value to the DbModel
		dbModel.set_Id(_id);
		return _id;
	}

	/**
	 * check the Method parameter[the return value is in the memo]<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.
	 *
	 * @param dbList
	 *            the list of {@link DbModel} for insert
	 * @param uri
	 *            database table uri
	 * @return the number of inserted rows
	 */
	public static int insert(@NonNull Uri uri,@NonNull List<? extends DbModel> dbList) {
		// An empty list returns 0 before any resolver call.
		if (CheckUtils.checkCollectionIsEmpty(dbList) || CheckUtils.checkParameterHasNull(uri)) {
			return 0;
		}
		ContentValues[] cvs = new ContentValues[dbList.size()];
		for (int i = 0; i < dbList.size(); i++) {
			cvs[i] = transDbModel2ContentValue(dbList.get(i));
		}
		// Returns the provider's inserted-row count. Unlike the single insert, no row id is
		// written back to the models.
		return ContextHolder.getInstance().getContext().getContentResolver().bulkInsert(uri, cvs);
	}

	/**
	 * check the Method parameter[the return value is in the memo]<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.
	 *
	 * @param uri
	 *            database table uri
	 * @param dbModel
	 *            need update database object
	 * @return rows for effect
	 */
	public static int update(@NonNull Uri uri, @NonNull DbModel dbModel) {
		if (CheckUtils.checkParameterHasNull(dbModel,uri)) {
			return 0;
		}
		ContentValues values = transDbModel2ContentValue(dbModel);
		// Matches the row by _ID = get_Id(), so the model must already carry the id from an insert
		// or a query.
		return ContextHolder.getInstance().getContext().getContentResolver()
				.update(uri, values, BaseColumns._ID + "=?", new String[] { String.valueOf(dbModel.get_Id()) });
	}

	/**
	 * check the Method parameter[the return value is in the memo]<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.
	 *
	 * @param uri
	 *            database table uri
	 * @param dbModel
	 *            need update database object
	 * @return rows for effect
	 */
	public static int updateWtihSelections(@NonNull Uri uri,@NonNull DbModel dbModel) {
		// Both the row filter and its arguments come from the model itself.
		return update(uri,dbModel,dbModel.getWhere(),dbModel.getSelectionArgs());
	}

	/**
	 * check the Method parameter[the return value is in the memo]<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.
	 *
	 * @param uri
	 *            database table uri
	 * @param dbModel
	 *            need update database object
	 * @return rows for effect
	 */
	public static int update(@NonNull Uri uri, @NonNull DbModel dbModel,String where,String[] selectionArgs) {
		if (CheckUtils.checkParameterHasNull(dbModel,uri)) {
			return 0;
		}
		ContentValues values = transDbModel2ContentValue(dbModel);
		return ContextHolder.getInstance().getContext().getContentResolver().update(uri,values,where,selectionArgs);
	}

	/**
	 * check and insert or update the item for {@link Uri}.<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.
	 *
	 * @param dbModel
	 *            the {@link DbModel} instanceof for input
	 * @param uri
	 *            database table uri
	 * @return false if an input param is null or no row was affected,otherwise true
	 */
	public static boolean insertOrUpdateWithSelection(@NonNull Uri uri,@NonNull DbModel dbModel) {
		return insertOrUpdate(uri,dbModel,dbModel.getWhere(),dbModel.getSelectionArgs());
	}

	/**
	 * check and insert or update the item for {@link Uri}.<br>
	 * transform the {@link DbModel} to {@link ContentValues},the field of the
	 * Class must use {@link DbField} where is annotation for a field in
	 * database.
	 *
	 * @param dbModel
	 *            the {@link DbModel} instanceof for input
	 * @param uri
	 *            database table uri
	 * @return false if an input param is null or no row was affected,otherwise true
	 */
	public static boolean insertOrUpdate(@NonNull Uri uri, @NonNull DbModel dbModel,String where,String[] selectionArgs) {
		if (CheckUtils.checkParameterHasNull(dbModel,uri)) {
			return false;
		}
		// Probe query projecting only _ID, used just to learn whether any row matches the
		// selection.
		Cursor cursor = ContextHolder.getInstance().getContext().getContentResolver().query(uri,
				new String[] { BaseColumns._ID }, where, selectionArgs, null);
		// A null cursor counts as "not present", so the model is inserted.
		boolean isContain = cursor != null && cursor.getCount() > 0;
		// The probe cursor is closed before writing.
		TableUtils.closeCursor(cursor);
		// The update reuses the probe's selection, while the insert ignores it. The result is rows
		// updated or the new row id, so 0 means false.
		long result = isContain ? update(uri, dbModel,where,selectionArgs) : insert(uri, dbModel);
		return result > 0;
	}

	/**
	 * delete table item with {@link DbModel}
	 *
	 * @param uri
	 *            database table uri
	 * @param dbModel
	 *            the DbModel need delete
	 * @return delete effect row number
	 */
	public static int delete(@NonNull Uri uri,@NonNull DbModel dbModel){
		if(CheckUtils.checkParameterHasNull(uri,dbModel)){
			return 0;
		}
		// Deletes the single row whose _ID equals the model's get_Id().
		return delete(uri,BaseColumns._ID + "=?",new String[]{String.valueOf(dbModel.get_Id())});
	}

	/**
	 * delete table item with {@link DbModel}
	 *
	 * @param uri
	 *            database table uri
	 * @param dbModel
	 *            the DbModel need delete
	 * @return delete effect row number
	 */
	public static int deleteWithSelection(@NonNull Uri uri,@NonNull DbModel dbModel){
		return delete(uri,dbModel.getWhere(),dbModel.getSelectionArgs());
	}

	/**
	 * delete table item with selections & selectionArgs
	 *
	 * @param selections
	 *            the WHERE field
	 * @param selectionArgs
	 *            the WHERE statements
	 * @return delete effect row number
	 */
	public static int delete(@NonNull Uri uri,String selections,String[] selectionArgs){
		if(uri == null){
			return 0;
		}
		return ContextHolder.getInstance().getContext().getContentResolver().delete(uri,selections,selectionArgs);
	}


	/**
	 *
	 * @param uri
	 *            database table uri
	 * @param cls
	 *            the class type of the {@link DbModel} items
	 * @param selection
	 *            SQL WHERE field for query
	 * @param selectionArgs
	 *            SQL WHERE argument for query
	 * @param orderBy
	 *            SQL orderBy field for query
	 * @return list of {@link DbModel} with selections value
	 */
	public static <T extends DbModel> ArrayList<T> query(@NonNull Uri uri,@NonNull Class<T> cls, String selection,
			String[] selectionArgs, String orderBy) {
		ArrayList<T> list = new ArrayList<>();

		if(CheckUtils.checkParameterHasNull(uri,cls)){
			return list;
		}
		// Keys are column names from @DbField and values are field names. The projection follows
		// HashMap key order, which is unspecified.
		Map<String, String> map = getDbModelDbFields(cls);
		// A class without @DbField fields yields an empty list and no query.
		if (CheckUtils.checkMapIsEmpty(map)) {
			return list;
		}
		String[] projection = new String[map.size()];
		map.keySet().toArray(projection);

		Cursor cursor = ContextHolder.getInstance().getContext().getContentResolver().query(uri, projection, selection,
				selectionArgs, orderBy);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				T t = null;
				try {
					// Requires a public no-arg constructor. On failure the rows filled so far are
					// returned.
					t = cls.newInstance();
				} catch (Exception e) {
					Log.logException(LOG_TAG,new ConstructException(cls.getSimpleName()+".class must have public constructor(){ }"));
					return list;
				}
				// try each column type in turn, the widest number first, until the field accepts the value
				for (String s : projection) {
					String feildname = map.get(s);
					try {
						// getColumnIndexOrThrow throws for a missing column. That exception is
						// swallowed like a type mismatch, so the field falls through to the next
						// attempt.
						ReflectionUtils.setFieldValueThrowException(cls, feildname, cursor.getString(cursor.getColumnIndexOrThrow(s)), t);
						continue;
					} catch (Exception e1) {
					}
					try {
						ReflectionUtils.setFieldValueThrowException(cls, feildname, cursor.getDouble(cursor.getColumnIndexOrThrow(s)), t);
						continue;
					} catch (Exception e1) {
					}
					try {
						ReflectionUtils.setFieldValueThrowException(cls, feildname, cursor.getFloat(cursor.getColumnIndexOrThrow(s)), t);
						continue;
					} catch (Exception e1) {
					}
					try {
						ReflectionUtils.setFieldValueThrowException(cls, feildname, cursor.getLong(cursor.getColumnIndexOrThrow(s)), t);
						continue;
					} catch (Exception e1) {
					}
					try {
						ReflectionUtils.setFieldValueThrowException(cls, feildname, cursor.getInt(cursor.getColumnIndexOrThrow(s)), t);
						continue;
					} catch (Exception e1) {
					}
					try {
						ReflectionUtils.setFieldValueThrowException(cls, feildname, cursor.getBlob(cursor.getColumnIndexOrThrow(s)), t);
						continue;
					} catch (Exception e1) {
					}
					try {
						ReflectionUtils.setFieldValueThrowException(cls,feildname,Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(s))), t);
						continue;
					} catch (Exception e1){
					}
					// Every attempt failed. The field keeps its default value and the row is still
					// added.
					Log.logException(LOG_TAG, new ResolveException("query database fill to List<DbModle>:" + cls.getSimpleName()));
				}
				// One new instance is added per cursor row.
				list.add(t);
			}
		}
		TableUtils.closeCursor(cursor);
		return list;
	}

	/**
	 *
	 * @param uri
	 *            database table uri
	 * @param cls
	 *            the class type of the {@link DbModel} item
	 * @param selection
	 *            SQL WHERE field for query
	 * @param selectionArgs
	 *            SQL WHERE argument for query
	 * @param orderBy
	 *            SQL orderBy field for query
	 * @return the first {@link DbModel} with selections value, or null
	 */
	public static <T extends DbModel> T queryItem(@NonNull Uri uri, @NonNull Class<T> cls, String selection,
												  String[] selectionArgs, String orderBy) {

		if (CheckUtils.checkParameterHasNull(uri,cls)) {
			return null;
		}
		Map<String, String> map = getDbModelDbFields(cls);
		if (CheckUtils.checkMapIsEmpty(map)) {
			return null;
		}
		String[] projection = new String[map.size()];
		map.keySet().toArray(projection);

		Cursor cursor = ContextHolder.getInstance().getContext().getContentResolver().query(uri, projection, selection,
				selectionArgs, orderBy);
		// Only the first row is used, even when the selection matches several rows.
		if (cursor != null && cursor.getCount()!=0 && cursor.moveToNext()) {
			T t = null;
			try {
				t = cls.newInstance();
			} catch (Exception e) {
				// The cursor is closed here because this path returns before the closes below.
				TableUtils.closeCursor(cursor);
				Log.logException(LOG_TAG,new ConstructException(cls.getSimpleName()+".class must have public constructor(){ }"));
				return null;
			}
			// try each column type in turn, the widest number first, until the field accepts the value
			for (String s : projection) {
				String fieldname = map.get(s);
				try {
					ReflectionUtils.setFieldValueThrowException(cls, fieldname, cursor.getString(cursor.getColumnIndexOrThrow(s)), t);
					continue;
				} catch (Exception e1) {
				}
				try {
					ReflectionUtils.setFieldValueThrowException(cls, fieldname, cursor.getDouble(cursor.getColumnIndexOrThrow(s)), t);
					continue;
				} catch (Exception e1) {
				}
				try {
					ReflectionUtils.setFieldValueThrowException(cls, fieldname, cursor.getFloat(cursor.getColumnIndexOrThrow(s)), t);
					continue;
				} catch (Exception e1) {
				}
				try {
					ReflectionUtils.setFieldValueThrowException(cls, fieldname, cursor.getLong(cursor.getColumnIndexOrThrow(s)), t);
					continue;
				} catch (Exception e1) {
				}
				try {
					ReflectionUtils.setFieldValueThrowException(cls, fieldname, cursor.getInt(cursor.getColumnIndexOrThrow(s)), t);
					continue;
				} catch (Exception e1) {
				}
				try {
					ReflectionUtils.setFieldValueThrowException(cls, fieldname, cursor.getBlob(cursor.getColumnIndexOrThrow(s)), t);
					continue;
				} catch (Exception e1) {
				}
				try {
					ReflectionUtils.setFieldValueThrowException(cls,fieldname,Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(s))), t);
					continue;
				} catch (Exception e1){
				}
				// Every attempt failed. The field keeps its default and the item is still
				// returned.
				Log.logException(LOG_TAG, new ResolveException("query database fill to DbModle:" + cls.getSimpleName()));
			}
			TableUtils.closeCursor(cursor);
			return t;
		}
		TableUtils.closeCursor(cursor);
		return null;
	}

	private static ContentValues transDbModel2ContentValue(@NonNull DbModel dbModel) {
		final Class<?> cls = dbModel.getClass();
		if(cls == null){
			return null;
		}
		// getDeclaredFields excludes inherited fields, so annotated fields of superclasses are not
		// written.
		Field[] declaredFields = cls.getDeclaredFields();
		ContentValues values = new ContentValues();
		for (int i = 0; i < declaredFields.length; i++) {
			Field field = declaredFields[i];
			if (field.isAnnotationPresent(DbField.class)) {
				DbField df = field.getAnnotation(DbField.class);
				values.put(df.value(), Objects.toString(ReflectionUtils.getFieldValue(dbModel.getClass(), field.getName(), dbModel), null));
			}
		}
		// Null rather than empty when no field carries @DbField.
		return values.size() > 0 ? values : null;
	}

	private static <T extends DbModel> Map<String, String> getDbModelDbFields(@NonNull Class<T> cls){
		if(cls == null){
			return null;
		}
		boolean isContain = false;
		Field[] declaredFields = cls.getDeclaredFields();
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < declaredFields.length; i++) {
			Field field = declaredFields[i];
			if (field.isAnnotationPresent(DbField.class)) {
				// If two fields share a column name, the later field in declaration order replaces
				// the earlier one.
				map.put(field.getAnnotation(DbField.class).value(), field.getName());
				isContain = true;
			}
		}
		// Null when no annotated field exists, matching the empty-map checks in query and
		// queryItem.
		return isContain?map:null;
	}
}
