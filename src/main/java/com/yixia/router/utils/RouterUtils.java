/*
 * Moves values between Java objects and Bundle entries for the router. setBundleData resolves a
 * declared parameter Type to its raw class through getRawType, then picks the typed Bundle put
 * method for it. Scalars are parsed from their string form, and arrays, lists and Parcelable or
 * Serializable objects are cast. getValue reads an entry back, optionally casting it to a
 * requested class.
 */
package com.yixia.router.utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;

/**
 * @desc: 转换工具
 */

public class RouterUtils {
    /**
     * 从Bundle中获取转换Object并强转为T
     */
    public static <T> T getValue(Bundle bundle, String key, Class<T> cls) {
        // If cls.cast fails, the exception is only printed and the uncast object is returned. A
        // primitive class such as int.class always fails Class.cast, so it yields the stored
        // Integer after a printed trace.
        Object value = getValue(bundle, key);
        if (value != null) {
            try {
                value = cls.cast(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return (T) value;
    }

    /**
     * 从Bundle中获取Object
     */
    public static Object getValue(Bundle bundle, String key) {
        Object value = null;
        // A null bundle or a null or empty key returns null without reading the bundle.
        if (bundle != null && !TextUtils.isEmpty(key)) {
            value = bundle.get(key);
        }
        return value;
    }

    /**
     * 解析String成指定基本类型
     */
    private static <T> Object parseString(String source, Class<T> cls) {
        // An unmatched class returns the source string itself. The numeric parsers throw
        // NumberFormatException on bad text, while Boolean.parseBoolean gives false for anything
        // other than "true" in any case. For example, ("42", int.class) gives 42 and ("yes",
        // boolean.class) gives false.
        Object value = source;
        if (Boolean.class == cls || boolean.class == cls) {
            value = Boolean.parseBoolean(source);
        } else if (Byte.class == cls || byte.class == cls) {
            value = Byte.parseByte(source);
        } else if (Short.class == cls || short.class == cls) {
            value = Short.parseShort(source);
        } else if (Integer.class == cls || int.class == cls) {
            value = Integer.parseInt(source);
        } else if (Long.class == cls || long.class == cls) {
            value = Long.parseLong(source);
        } else if (Float.class == cls || float.class == cls) {
            value = Float.parseFloat(source);
        } else if (Double.class == cls || double.class == cls) {
            value = Double.parseDouble(source);
        }
        return value;
    }


    /**
     * Scalar branches parse data.toString(), so for an int parameter the argument Integer 12 and
     * the string "12" both store 12, and "x" throws NumberFormatException. These branches need
     * non-null data. The same bundle is returned so calls can be chained.
     */
    public static Bundle setBundleData(Bundle bundle, Type type, String key, Object data) {
        Class cls = getRawType(type);
        if (cls == String.class) {
            bundle.putString(key, data.toString());
        } else if (cls == String[].class) {
            bundle.putStringArray(key, (String[]) data);
        } else if (cls == int.class || cls == Integer.class) {
            bundle.putInt(key, Integer.parseInt(data.toString()));
        } else if (cls == int[].class || cls == Integer[].class) {
            bundle.putIntArray(key, (int[]) data);
        } else if (cls == short.class || cls == Short.class) {
            bundle.putShort(key, Short.parseShort(data.toString()));
        } else if (cls == short[].class || cls == Short[].class) {
            bundle.putShortArray(key, (short[]) data);
        } else if (cls == long.class || cls == Long.class) {
            bundle.putLong(key, Long.parseLong(data.toString()));
        } else if (cls == long[].class || cls == Long[].class) {
            bundle.putLongArray(key, (long[]) data);
        } else if (cls == char.class) {
            // Only the first character is kept: "abc" stores 'a', and an empty string throws
            // ArrayIndexOutOfBoundsException.
            bundle.putChar(key, data.toString().toCharArray()[0]);
        } else if (cls == char[].class) {
            bundle.putCharArray(key, data.toString().toCharArray());
        } else if (cls == double.class || cls == Double.class) {
            bundle.putDouble(key, Double.parseDouble(data.toString()));
        } else if (cls == double[].class || cls == Double[].class) {
            bundle.putDoubleArray(key, (double[]) data);
        } else if (cls == float.class || cls == Float.class) {
            bundle.putFloat(key, Float.parseFloat(data.toString()));
        } else if (cls == float[].class || cls == Float[].class) {
            bundle.putFloatArray(key, (float[]) data);
        } else if (cls == byte.class || cls == Byte.class) {
            bundle.putByte(key, Byte.parseByte(data.toString()));
        } else if (cls == byte[].class || cls == Byte[].class) {
            bundle.putByteArray(key, (byte[]) data);
        } else if (cls == boolean.class || cls == Boolean.class) {
            bundle.putBoolean(key, Boolean.parseBoolean(data.toString()));
        } else if (cls == boolean[].class || cls == Boolean[].class) {
            bundle.putBooleanArray(key, (boolean[]) data);
        } else if (cls == Bundle.class) {
            // An empty key merges the given bundle's entries into the target instead of nesting
            // them. YxRouter filters out empty keys before calling, so its calls always nest.
            if (TextUtils.isEmpty(key)) {
                bundle.putAll((Bundle) data);
            } else {
                bundle.putBundle(key, (Bundle) data);
            }
        } else if (cls == SparseArray.class) {
            // A raw SparseArray throws. A parameterized one whose argument is not a plain class,
            // such as a wildcard, stores nothing and returns without error.
            if (type instanceof ParameterizedType) {
                Type paramType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (paramType instanceof Class) {
                    Class paramCls = (Class) paramType;
                    // Parcelable may come from a superclass as well as from the class itself.
                    if (Parcelable.class.isAssignableFrom(paramCls)) {
                        bundle.putSparseParcelableArray(key, (SparseArray) data);
                        return bundle;
                    }
                    throw new RuntimeException("SparseArray的泛型必须实现Parcelable接口");
                }
            } else {
                throw new RuntimeException("SparseArray的泛型必须实现Parcelable接口");
            }
        } else if (cls == ArrayList.class) {
            // Only a parameter declared exactly as ArrayList reaches here. A parameter declared as
            // List or LinkedList falls to the final branch, where a List type is neither
            // Serializable nor Parcelable and throws.
            if (type instanceof ParameterizedType) {
                Type[] typeArray = ((ParameterizedType) type).getActualTypeArguments();
                if (typeArray == null || typeArray.length != 1) {
                    throw new RuntimeException("ArrayList的泛型必须实现Parcelable接口");
                }
                Type paramType = typeArray[0];
                // Exact element types are needed for the typed list putters; a Parcelable element
                // class may get the interface from a superclass.
                if (paramType == String.class) {
                    bundle.putStringArrayList(key, (java.util.ArrayList<java.lang.String>) data);
                } else if (paramType == Integer.class) {
                    bundle.putIntegerArrayList(key, (java.util.ArrayList<Integer>) data);
                } else if (paramType == CharSequence.class) {
                    bundle.putCharSequenceArrayList(key, (java.util.ArrayList<CharSequence>) data);
                } else if (paramType instanceof Class) {
                    Class paramCls = (Class) paramType;
                    // If the element class is not Parcelable, the list is dropped silently with no
                    // exception.
                    if (Parcelable.class.isAssignableFrom(paramCls)) {
                        bundle.putParcelableArrayList(key, (java.util.ArrayList<? extends android.os.Parcelable>) data);
                    }
                }
            } else {
                throw new RuntimeException("ArrayList的泛型必须实现Parcelable接口");
            }
        } else {
            // Arrays reaching this branch are stored only when their element class is Parcelable;
            // other element types are skipped without error.
            if (cls.isArray()) {
                Class itemCls = cls.getComponentType();
                if (Parcelable.class.isAssignableFrom(itemCls)) {
                    bundle.putParcelableArray(key, (Parcelable[]) data);
                }
            } else {
                // Serializable is checked before Parcelable; either may come from a superclass.
                if (Serializable.class.isAssignableFrom(cls)) {
                    bundle.putSerializable(key, (Serializable) data);
                    return bundle;
                } else if (Parcelable.class.isAssignableFrom(cls)) {
                    bundle.putParcelable(key, (Parcelable) data);
                    return bundle;
                }
                // The key is included in the message to identify which parameter had the
                // unsupported type.
                throw new RuntimeException("Bundle不支持的类型, 参数: " + key);
            }
        }
        return bundle;
    }


    /**
     * Reduces any reflective Type to a Class. ArrayList<String> gives ArrayList.class, a wildcard
     * like "? extends Parcelable" gives Parcelable.class, and a type variable gives Object.class.
     * In setBundleData an Object class is neither Serializable nor Parcelable, so it throws.
     */
    public static Class<?> getRawType(Type type) {
        if (type == null) throw new NullPointerException("type == null");

        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawType = parameterizedType.getRawType();
            if (!(rawType instanceof Class)) throw new IllegalArgumentException();
            return (Class<?>) rawType;
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array is created only to obtain the array class; List<String>[]
            // resolves to List[].class.
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }

        // Any other Type implementation is rejected.
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                + "GenericArrayType, but <" + type + "> is of type " + type.getClass().getName());
    }
}
