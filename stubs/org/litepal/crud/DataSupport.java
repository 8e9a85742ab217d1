/* Stand-in for LitePal, which no registry serves: tables in an in-memory Android SQLite. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.*;
import java.util.*;

public class DataSupport {
	private static SQLiteDatabase db;
	private long id;

	public static Query where(String... conditions) {
		Query query = new Query();
		query.conditions = conditions;
		return query;
	}

	public boolean save() {
		String name = getClass().getSimpleName();
		if (id > 0) return table(getClass()).update(name, values(), "id = ?", new String[] {"" + id}) == 1;
		id = table(getClass()).insert(name, null, values());
		return id != -1;
	}

	private ContentValues values() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(getClass())) {
				Object value = field.get(this);
				if (value instanceof Date) value = ((Date) value).getTime();
				values.putObject(field.getName(), value);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Field[] fields(Class<?> type) {
		Field[] fields = type.getDeclaredFields();
		AccessibleObject.setAccessible(fields, true);
		return fields;
	}

	private static synchronized SQLiteDatabase table(Class<?> type) {
		// Tables here live in an in-memory SQLite database and vanish with the process, unlike
		// LitePal, which keeps them in a database file set up from its configuration.
		if (db == null || !db.isOpen()) db = SQLiteDatabase.create(null);
		String columns = "id INTEGER PRIMARY KEY";
		for (Field field : fields(type)) {
			columns += ", " + field.getName() + (field.getType() == String.class ? " TEXT" : " INTEGER");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (" + columns + ")");
		return db;
	}

	public static class Query {
		private String[] conditions;
		private String order;

		public Query order(String order) {
			this.order = order;
			return this;
		}

		public <T> List<T> find(Class<T> type) {
			List<T> rows = new ArrayList<>();
			try (Cursor cursor = table(type).query(type.getSimpleName(), null, conditions[0],
					Arrays.copyOfRange(conditions, 1, conditions.length), null, null, order)) {
				while (cursor.moveToNext()) {
					T row = type.getDeclaredConstructor().newInstance();
					for (Field field : fields(type)) {
						int column = cursor.getColumnIndex(field.getName());
						Class<?> kind = field.getType();
						field.set(row, kind == String.class ? cursor.getString(column)
								: kind == Date.class ? new Date(cursor.getLong(column)) : cursor.getInt(column));
					}
					((DataSupport) row).id = cursor.getLong(cursor.getColumnIndex("id"));
					rows.add(row);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			return rows;
		}
	}
}
