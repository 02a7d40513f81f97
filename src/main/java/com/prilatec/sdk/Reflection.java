package com.prilatec.sdk;

import java.lang.reflect.Constructor;

/** Classes for reflection techniques such as object packages and interfaces */
public class Reflection<T> {
    /**
     * @param ClassName       : { JavaClass package name and class name }
     * @param wildcard_params : constructor parameter types
     * @return Constructor, or null if it cannot be found
     */
    public static Constructor<?> getConstructor(String ClassName, Class<?>... wildcard_params) {
        // A missing class, a missing public constructor with exactly these parameter types, and a
        // missing dependency class are all logged and give null. Callers must check for null.
        try {
            return Class.forName(ClassName).getConstructor(wildcard_params);
        } catch (Exception e) {
            LogUtil.write_Log("Reflection", "[" + ClassName + "] package Exception : " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            LogUtil.write_Log("Reflection", "[" + ClassName + "] package  NoClassDefFoundError");
        }
        return null;
    }

    /**
     * @param constructor     : constructor to invoke
     * @param wildcard_params : constructor arguments
     * @return new instance, or null on failure
     */
    public T createInstance(Constructor<?> constructor, Object... wildcard_params) {
        // Pass a non-null constructor, since getConstructor can return null. The cast is
        // unchecked, so a mismatched T surfaces only where the result is used.
        try {
            return (T) constructor.newInstance(wildcard_params);
        } catch (Exception e) {
            LogUtil.write_Log("Reflection", "[" + constructor.getDeclaringClass().getName() + "] instance Exception : " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            LogUtil.write_Log("Reflection", "[" + constructor.getDeclaringClass().getName() + "] package  NoClassDefFoundError");
        }
        return null;
    }
}
