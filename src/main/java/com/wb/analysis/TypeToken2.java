package com.wb.analysis;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken2<T> {

	/**
	 * The underlying type.
	 */
	final Type type;
	final Class<? super T> rawType;

	/**
	 * Constructs a new instance of {@code TypeToken2} for the type argument
	 * given by an anonymous subclass.
	 */
	public TypeToken2() {
		// Only works from a subclass that supplies a type argument, as in new TypeToken2<Foo>()
		// {}.
		this.type = getSuperTypeArgument(getClass());
		rawType = (Class<? super T>) (Class<?>) Types.getRawType(this.type);
	}

	/**
	 * Constructs a new instance of {@code TypeToken2} using the specified type.
	 * 
	 * @param type
	 *            the type this {@code TypeToken2} object represents.
	 */
	public TypeToken2(Type type) {
		this.type = Types.canonicalize(checkNotNull(type));
		this.rawType = (Class<? super T>) Types.getRawType(this.type);
	}

	public static <T> TypeToken2<T> of(Class<T> type) {
		return new TypeToken2<T>(type);
	}

	public static TypeToken2<?> of(Type type) {
		return new TypeToken2<Object>(type);
	}

	static Type getSuperTypeArgument(Class<?> childClass) {
		// The type argument is read from the generic superclass
		Type superClass = childClass.getGenericSuperclass();

		// A raw subclass, or TypeToken2 used directly, has no type argument to read.
		if (superClass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}

		ParameterizedType parameterized = (ParameterizedType) superClass;
		// TypeToken2 declares a single type parameter, so index 0 is the only argument.
		return Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

	public final Class<? super T> getRawType() {
		return rawType;
	}

	public final Type getType() {
		return this.type;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof TypeToken2<?> && type.equals(((TypeToken2<?>) o).type);
	}

	@Override
	public final int hashCode() {
		return type.hashCode();
	}

	@Override
	public final String toString() {
		// Classes print their binary name; other Type kinds print through their own toString.
		return this.type instanceof Class ? ((Class<?>) this.type).getName() : this.type
				.toString();
	}

	/**
	 * Rejects null at once instead of letting it reach Types.canonicalize.
	 */
	public static <T> T checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

}
