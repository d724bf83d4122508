/*
 * Turns an object into a String-keyed map by choosing a write adapter for its type. A fixed,
 * ordered list of factories is asked in turn for an adapter, and the first non-null answer is
 * cached per type token, so later lookups for the same type skip the search. toMap starts each
 * write with an empty key, which leaves it to the adapters to decide how the top-level value lands
 * in the result map.
 */
package com.wb.analysis;

import com.wb.analysis.TypeAdapters.Factory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapSerializer {

	private static final TypeToken2<?> OBJECT_TYPE_TOKEN = new TypeToken2<Object>() {
	};;
	private final Map<TypeToken2<?>, WriteAdapter<?>> adapterCache;
	private final List<Factory> factories;

	public MapSerializer() {
		super();
		this.adapterCache = new ConcurrentHashMap<TypeToken2<?>, WriteAdapter<?>>();
		List<Factory> factories = new ArrayList<Factory>();
		// Order matters because the first factory returning non-null wins: OBJECT_FACTORY (raw
		// type exactly Object) goes first, and the reflective factory is tried only after every
		// built-in one declines.
		factories.add(TypeAdapters.OBJECT_FACTORY);
		factories.add(TypeAdapters.STRING_FACTORY);

		factories.add(TypeAdapters.INTEGER_FACTORY);
		factories.add(TypeAdapters.BOOLEAN_FACTORY);
		factories.add(TypeAdapters.BYTE_FACTORY);
		factories.add(TypeAdapters.SHORT_FACTORY);
		factories.add(TypeAdapters.CHARACTER_FACTORY);
		factories.add(TypeAdapters.LONG_FACTORY);
		factories.add(TypeAdapters.DOUBLE_FACTORY);
		factories.add(TypeAdapters.FLOAT_FACTORY);
		
		factories.add(TypeAdapters.DATE_FACTORY);
		factories.add(TypeAdapters.CALENDAR_FACTORY);
		factories.add(TypeAdapters.ENUM_FACTORY);

		factories.add(TypeAdapters.COLLECTION_FACTORY);
		factories.add(TypeAdapters.MAP_FACTORY);
		factories.add(new ReflectiveTypeFactory());

		this.factories = Collections.unmodifiableList(factories);
	}

	@SuppressWarnings("unchecked")
	public <T> WriteAdapter<T> getAdapter(Class<T> javaClass) {
		return (WriteAdapter<T>) getAdapter(TypeToken2.of(javaClass));
	}

	public <T> WriteAdapter<T> getAdapter(TypeToken2<T> type) {
		@SuppressWarnings("unchecked")
		WriteAdapter<T> result = (WriteAdapter<T>) adapterCache.get(type == null ? OBJECT_TYPE_TOKEN : type);
		if (result == null) {
			for (Factory factory : factories) {
				result = factory.create(this, type);
				if (result != null) {
					break;
				}
			}
			if (result == null) {
				throw new IllegalArgumentException("MSON cannot handle " + type);
			}
			adapterCache.put(type, result);
		}

		return result;
	}

	public Map<String, Object> toMap(Object o) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (o != null) {
			// Uses the runtime class, not a declared type, so a String passed in as Object still
			// reaches STRING_WRITER.
			writeTo(o, o.getClass(), map);
		}
		return map;
	}

	private void writeTo(Object o, Type type, Map dest) {
		@SuppressWarnings("unchecked")
		WriteAdapter<Object> adapter = (WriteAdapter<Object>) getAdapter(TypeToken2.of(type));
		adapter.write(dest, "", o);
	}

	@Override
	public String toString() {
		return "factories:{" + this.factories + "}";
	}
}
