package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to
 * represent generic types, so this class does. Forces clients to create a
 * subclass of this class which enables retrieval the type information even at
 * runtime.
 *
 * <p>Examples:
 * <pre>{@code
 * new TypeToken<List<String>>() {}
 * new TypeToken<Map<Long, Float>>() {}
 * }</pre>
 */
public class TypeToken<T>
{
	/*
	 type：Java 编程语言中所有类型的公共超接口。
	 Java 编程语言中的类型包括原始类型、参数化类型（例如 List<String>）、数组类型（例如 List<String>[]）、类型变量（例如 T）和原始类型（即 void）。
	 */
	public final Type type;
	public final Class<? super T> rawType;
	/**
	 * Computed once from the final type and returned by hashCode(), so it always matches the type
	 * field.
	 */
	public final int hashCode;

	/**
	 * Constructs a type token using a manually specified type.
	 *
	 * <p>Use this constructor if you have an actual {@code Type} object you
	 * need a token for but cannot use the standard factory or create a subclass.
	 */
	public TypeToken(Type type) {
		Objects.requireNonNull(type);
		// The type given here is passed through $Gson$Types.canonicalize before it is stored and before rawType
		// and hashCode are derived from it.
		this.type = $Gson$Types.canonicalize(type);
		this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
		this.hashCode = this.type.hashCode();
	}

	/**
	 * Constructs a new type literal. Derives represented class from type
	 * parameter.
	 *
	 * <p>Clients create an empty anonymous subclass. Doing so embeds the type
	 * parameter in the anonymous class's type hierarchy so we can reconstitute it
	 * at runtime despite erasure.
	 */
	public TypeToken() {
		// getGenericSuperclass()获得带有泛型的父类
		// Type是Java 编程语言中所有类型的公共高级接口。它们包括原始类型、参数化类型、数组类型、类型变量和基本类型。

		Type superclass = getClass().getGenericSuperclass();

		// A type is read only when the direct superclass is TypeToken<X>. Index 0 holds X, the
		// single type argument.
		if (superclass instanceof ParameterizedType) {
			if (((ParameterizedType) superclass).getRawType() == TypeToken.class) {
				// ParameterizedType：表示参数化类型，例如Collection<String>。
				this.type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
				this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
				this.hashCode = type.hashCode();
				return;
			}
		} else if (superclass == TypeToken.class) {
			throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; " +
					"When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
		}

		// Reached for deeper subclasses. For example, new A<String>() {} with class A<X> extends
		// TypeToken<X> has A<String> as its superclass, not TypeToken.
		throw new IllegalStateException("Must only create direct subclasses of TypeToken");
	}

	@Override
	public final boolean equals(Object o) {
		// Only the stored type is compared. Two tokens built by different subclasses, or by the
		// Type constructor, are equal if $Gson$Types.equals accepts their types.
		return o instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
	}

	// hashCode 方法 hashCode 方法可以看做是对 equals 方法的辅助。一般而言在对象 equals 时，这两个对象的 hashCode 也应是相同的（属性值相同）。

	@Override
	public final int hashCode() {
		return this.hashCode;
	}

	// toString 方法 是输出对象是对象时经常使用的方法，可以很方便地看到一些相关的信息和属性。

	@Override
	public final String toString() {
		return $Gson$Types.typeToString(type);
	}
}
