/*
 * Supplies the write adapters and the factories that MapSerializer asks for them. Each factory
 * inspects a type token's raw class and returns a shared or newly built adapter, or null to let
 * the next factory try. Each adapter puts one value into a destination map under the given key.
 * When the key is empty, keyOrClassName derives one from the value's class, while the map adapter
 * instead merges entries into the destination. Dates and calendars are written as strings, enums
 * as their alias or constant name, and collections as copied lists.
 */
package com.wb.analysis;

import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TypeAdapters {

	/**
	 * DateFormat instances are not thread-safe, so every use of this shared one is wrapped in a
	 * synchronized block on it.
	 */
	private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
			Locale.US);

	public static final WriteAdapter<String> STRING_WRITER = new WriteAdapter<String>() {
		@Override
		public void write(Map data, String k, String value) {
			// An empty string is stored as the two-character text "" (quotes included), not as an
			// empty value.
			if ("".equals(value)) {
				data.put(keyOrClassName(k, value), "\"\"");
			} else {
				data.put(keyOrClassName(k, value), value);
			}
		}
	};

	public static final Factory STRING_FACTORY = newSingleTypeFactory(String.class, STRING_WRITER);

	public static final WriteAdapter<Number> INTEGER_WRITER = new WriteAdapter<Number>() {
		@Override
		public void write(Map data, String k, Number value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	/**
	 * Matches both int and Integer, since a field of primitive type has raw type int while a boxed
	 * value has Integer.
	 */
	public static final Factory INTEGER_FACTORY = newExactTypeFactory(Integer.TYPE, Integer.class, INTEGER_WRITER);

	public static final WriteAdapter<Boolean> BOOLEAN_WRITER = new WriteAdapter<Boolean>() {
		@Override
		public void write(Map data, String k, Boolean value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory BOOLEAN_FACTORY = newExactTypeFactory(Boolean.TYPE, Boolean.class, BOOLEAN_WRITER);

	public static final WriteAdapter<Number> BYTE_WRITER = new WriteAdapter<Number>() {
		@Override
		public void write(Map data, String k, Number value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory BYTE_FACTORY = newExactTypeFactory(Byte.TYPE, Byte.class, BYTE_WRITER);

	public static final WriteAdapter<Number> SHORT_WRITER = new WriteAdapter<Number>() {
		@Override
		public void write(Map data, String k, Number value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory SHORT_FACTORY = newExactTypeFactory(Short.TYPE, Short.class, SHORT_WRITER);

	public static final WriteAdapter<Character> CHARACTER_WRITER = new WriteAdapter<Character>() {
		@Override
		public void write(Map data, String k, Character value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory CHARACTER_FACTORY = newExactTypeFactory(Character.TYPE, Character.class,
			CHARACTER_WRITER);

	public static final WriteAdapter<Number> LONG_WRITER = new WriteAdapter<Number>() {
		@Override
		public void write(Map data, String k, Number value) {
		    data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory LONG_FACTORY = newExactTypeFactory(Long.TYPE, Long.class, LONG_WRITER);

	public static final WriteAdapter<Number> DOUBLE_WRITER = new WriteAdapter<Number>() {
		@Override
		public void write(Map data, String k, Number value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory DOUBLE_FACTORY = newExactTypeFactory(Double.TYPE, Double.class, DOUBLE_WRITER);

	public static final WriteAdapter<Number> FLOAT_WRITER = new WriteAdapter<Number>() {
		@Override
		public void write(Map data, String k, Number value) {
			data.put(keyOrClassName(k, value), value);
		}
	};

	public static final Factory FLOAT_FACTORY = newExactTypeFactory(Float.TYPE, Float.class, FLOAT_WRITER);

	public static final WriteAdapter<java.util.Date> DATE_WRITER = new WriteAdapter<java.util.Date>() {
		@Override
		public void write(Map data, String k, java.util.Date value) {
			// A null date puts nothing, so the key is absent from the result.
			if (value != null) {
				String time;
				synchronized (DATE_FORMAT) {
					time = DATE_FORMAT.format(value);
				}
				data.put(keyOrClassName(k, value), time);
			}
		}
	};

	public static final Factory DATE_FACTORY = newSingleTypeFactory(java.util.Date.class, DATE_WRITER);

	public static final WriteAdapter<Calendar> CALENDAR_WRITER = new WriteAdapter<Calendar>() {
		@Override
		public void write(Map data, String k, Calendar value) {
			if (value != null) {
				StringBuffer buffer = new StringBuffer();
				// Calendar.MONTH is zero-based, so March is written as 2, and no field is
				// zero-padded: 9 seconds becomes 9, not 09.
				buffer.append(value.get(Calendar.YEAR) + ":").append((value.get(Calendar.MONTH)) + ":")
						.append((value.get(Calendar.DAY_OF_MONTH)) + " ").append((value.get(Calendar.HOUR_OF_DAY)) + ":")
						.append((value.get(Calendar.MINUTE)) + ":").append((value.get(Calendar.SECOND)));

				data.put(keyOrClassName(k, value), buffer.toString());
			}
		}
	};

	/**
	 * Only Calendar itself and GregorianCalendar match; any other Calendar subclass falls through
	 * to later factories.
	 */
	public static final Factory CALENDAR_FACTORY = newSubtypeFactory(Calendar.class, GregorianCalendar.class,
			CALENDAR_WRITER);

	public static final Factory ENUM_FACTORY = new Factory() {
		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
			Class<? super T> rawType = type.getRawType();
			// Enum itself is refused because it has no constants to list.
			if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
				return null;
			}
			// A constant with its own class body is an anonymous subclass of the enum, for which
			// isEnum is false; its superclass is the real enum type whose constants can be read.
			if (!rawType.isEnum()) {
				rawType = rawType.getSuperclass();
			}
			return new EnumAdapter(rawType);
		}
	};

	public static final Factory OBJECT_FACTORY = new Factory() {
		@Override
		public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
			// Only the exact raw type Object matches; the returned adapter defers the choice of
			// writer to the runtime class of each value.
			return type.getRawType() == Object.class ? new RuntimeTypeAdapter<T>(mapper) : null;
		}
	};

	public static final Factory COLLECTION_FACTORY = new Factory() {
		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
			if (Collection.class.isAssignableFrom(type.getRawType())) {
				return (WriteAdapter<T>) new CollectionAdapter();
			}
			return null;
		}
	};

	public static final Factory MAP_FACTORY = new Factory() {
		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
			if (Map.class.isAssignableFrom(type.getRawType())) {
				return (WriteAdapter<T>) new MapAdapter();
			}
			return null;
		}
	};

	private static final class EnumAdapter<T extends Enum<T>> extends WriteAdapter<T> {
		private final Map<String, T> valueMap = new HashMap<String, T>();
		private final Map<T, String> nameMap = new HashMap<T, String>();

		public EnumAdapter(Class<T> classOfT) {
			try {
				T[] arrayOfT = classOfT.getEnumConstants();
				for (T element : arrayOfT) {
					String value = ((Enum<?>) element).name();

					Field field;
					// Enum constants are public fields named after name(), so getField finds each
					// one; a miss would break that rule and is raised as an AssertionError.
					field = classOfT.getField(value);

					Alias annotation = (Alias) field.getAnnotation(Alias.class);
					if (annotation != null) {
						value = annotation.value();
						for (String str : annotation.alternates()) {
							this.valueMap.put(str, element);
						}
					}
					this.valueMap.put(value, element);
					this.nameMap.put(element, value);
				}
				return;
			} catch (NoSuchFieldException e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public void write(Map data, String k, T value) {
			// A null value writes an empty string rather than skipping the key.
			String stringValue = value == null ? "" : (String) this.nameMap.get(value);
			data.put(keyOrClassName(k, value), stringValue);
		}
	}

	private static final class CollectionAdapter<E> extends WriteAdapter<Collection<E>> {
		@Override
		public void write(Map data, String k, Collection<E> values) {
			if (values != null) {
				// Elements are copied into a fresh ArrayList in iteration order, unchanged and
				// without passing through any other adapter, so nested objects stay as they are.
				List<E> concurrentArrayList = new ArrayList<E>();
				Iterator iterator = values.iterator();
				while (iterator.hasNext()) {
					Object value = iterator.next();
					concurrentArrayList.add((E)value);
				}
				data.put(keyOrClassName(k, values), concurrentArrayList);
			} else {
				// A null collection stores the text null under the raw key, bypassing
				// keyOrClassName.
				data.put(k, "null");
			}
		}
	}

	private static final class MapAdapter<K, V> extends WriteAdapter<Map<K, V>> {
		@Override
		@SuppressWarnings("unchecked")
		public void write(Map destData, String k, Map<K, V> mapValues) {
			// With an empty or null key, the map's entries are merged straight into the
			// destination; this is how toMap of a Map yields that map's own entries at top level.
			if (TextUtils.isEmpty(k)) {
				destData.putAll(mapValues);
			} else if (mapValues == null) {
				destData.put(k, "null");
			} else {
				destData.put(k, mapValues);
			}
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.FIELD, ElementType.METHOD })
	public static @interface Alias {
		String value();

		String[] alternates() default {};
	}

	/**
	 * With a non-empty key the key is returned unchanged. With an empty or null key, the value's
	 * class name after its last dot is wrapped, so java.lang.Integer gives bi_(Integer).
	 */
	private static String keyOrClassName(String k, Object value) {
        if(TextUtils.isEmpty(k)) {
        	String name = value.getClass().getName();
        	int start = name.lastIndexOf(".");
        	k = "bi_(" + name.substring(start+1) + ")" ;
        	return k;
        } else {
        	return k;
        }
	}

	/**
	 * Returns a new factory that will match each type against
	 * {@code exactType}.
	 */
	public static <TT> Factory newSingleTypeFactory(final Class<TT> exactType, final WriteAdapter<TT> adapter) {
		return new Factory() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
				// Compares raw types with ==, so subclasses of exactType are not matched.
				return type.getRawType() == exactType ? (WriteAdapter<T>) adapter : null;
			}

			@Override
			public String toString() {
				return "Factory[type=" + exactType.getName() + ",adapter=" + adapter + "]";
			}
		};
	}

	/**
	 * Returns a new factory that will match each type against
	 * {@code exactType} and {@code boxedType}.
	 */
	public static <TT> Factory newExactTypeFactory(final Class<TT> exactType, final Class<TT> boxedType, final WriteAdapter<? super TT> adapter) {
		return new Factory() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
				Class<? super T> cls = type.getRawType();
				return cls == exactType || cls == boxedType ? (WriteAdapter<T>) adapter : null;
			}

			@Override
			public String toString() {
				return "Factory[type=" + boxedType.getName() + "+" + exactType.getName() + ",adapter=" + adapter + "]";
			}
		};
	}

	public static <TT> Factory newSubtypeFactory(final Class<TT> baseType, final Class<? extends TT> subClass, final WriteAdapter<? super TT> adapter) {
		return new Factory() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type) {
				Class<? super T> cls = type.getRawType();
				return cls == baseType || cls == subClass ? (WriteAdapter<T>) adapter : null;
			}

			@Override
			public String toString() {
				return "Factory[type=" + baseType.getName() + "+" + subClass.getName() + ",adapter=" + adapter + "]";
			}
		};
	}

	/**
	 * A type adapter for runtime types.
	 */
	@SuppressWarnings("rawtypes")
	private static final class RuntimeTypeAdapter<T> extends WriteAdapter<T> {
		private final MapSerializer mapper;

		RuntimeTypeAdapter(MapSerializer mapper) {
			this.mapper = mapper;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void write(Map data, String k, T value) {
			if (value != null) {
				// Looks up the adapter for the value's runtime class. A plain Object instance
				// resolves back to a RuntimeTypeAdapter, which is skipped so the write does not
				// recurse forever, and nothing is put.
				WriteAdapter chosen = this.mapper.getAdapter(value.getClass());
				if (!(chosen instanceof RuntimeTypeAdapter)) {
					chosen.write(data, k, value);
				}
			}
		}

	}

	public static abstract interface Factory {
		/**
		 * Returns null when the type is not handled, letting MapSerializer try the next factory in
		 * its list.
		 */
		public abstract <T> WriteAdapter<T> create(MapSerializer mapper, TypeToken2<T> type);
	}

}
