/*
 * Builds the fallback WriteAdapter, which turns an object into a map of its instance fields.
 * create ignores the requested type and returns a FieldsAdapter bound to the mapper. The adapter
 * walks the value's class chain, reads each field reflectively and writes it through whatever
 * adapter the mapper picks for that field value's runtime class.
 */
package com.wb.analysis;

import android.text.TextUtils;

import com.wb.analysis.TypeAdapters.Alias;
import com.wb.analysis.TypeAdapters.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Last factory in the list: writes any other object as a map of its fields. Static, transient and
 * synthetic fields are left out, as are null values and fields that cannot be read. A field marked
 * with @Alias is written under the alias.
 */
public class ReflectiveTypeFactory implements Factory {

	@Override
	public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
		// A new adapter is made on each call and holds only the mapper, so the type token plays no
		// part in how objects are written.
		return new FieldsAdapter<T>(mapper);
	}

	private static final class FieldsAdapter<T> extends WriteAdapter<T> {
		private final MapSerializer mapper;

		FieldsAdapter(MapSerializer mapper) {
			this.mapper = mapper;
		}

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void write(Map data, String k, T value) {
			// A null value at this level is written as the text "null" under k.
			if (value == null) {
				data.put(k, "null");
				return;
			}
			Map<String, Object> fields = new LinkedHashMap<String, Object>();
			// Walks from the value's own class upward, so subclass fields are visited before
			// inherited ones; the fields of Object itself are never read.
			for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
						continue;
					}
					Object fieldValue;
					try {
						// setAccessible lets private fields be read; if it or get throws, only
						// that field is skipped and the rest of the object is still written.
						field.setAccessible(true);
						fieldValue = field.get(value);
					} catch (Exception e) {
						continue;
					}
					if (fieldValue == null) {
						continue;
					}
					Alias alias = field.getAnnotation(Alias.class);
					String name = alias != null ? alias.value() : field.getName();
					// The value's own class picks the adapter, so a field declared as an
					// interface is written by what it holds.
					WriteAdapter adapter = mapper.getAdapter(fieldValue.getClass());
					adapter.write(fields, name, fieldValue);
				}
			}
			// Like MapAdapter: an empty key merges the fields into the destination.
			if (TextUtils.isEmpty(k)) {
				data.putAll(fields);
			} else {
				data.put(k, fields);
			}
		}
	}
}
