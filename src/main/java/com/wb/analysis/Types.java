/*
 * Reduces reflective Type values for TypeToken2. canonicalize replaces wildcards with their first
 * upper bound and leaves every other type unchanged. getRawType maps each supported Type to the
 * Class that stands for it.
 */
package com.wb.analysis;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Static helpers on java.lang.reflect.Type used by TypeToken2.
 */
final class Types {

	private Types() {
	}

	/**
	 * Types are used as given; a wildcard stands for its upper bound.
	 */
	static Type canonicalize(Type type) {
		if (type instanceof WildcardType) {
			// The recursion also unwraps a bound that is itself a wildcard; for ? super X the
			// upper bound is Object.
			return canonicalize(((WildcardType) type).getUpperBounds()[0]);
		}
		return type;
	}

	static Class<?> getRawType(Type type) {
		if (type instanceof Class<?>) {
			return (Class<?>) type;
		} else if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		} else if (type instanceof GenericArrayType) {
			Type componentType = ((GenericArrayType) type).getGenericComponentType();
			// An empty array of the component's raw class yields the array class, so
			// List<String>[] gives List[].class.
			return Array.newInstance(getRawType(componentType), 0).getClass();
		} else if (type instanceof TypeVariable) {
			// The variable's bound is not known here; Object lets the value's own class decide.
			return Object.class;
		} else if (type instanceof WildcardType) {
			return getRawType(((WildcardType) type).getUpperBounds()[0]);
		}
		throw new IllegalArgumentException("Unsupported type: " + type);
	}
}
