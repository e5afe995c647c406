package com.lorretix.hook.privacy.category;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** The one place the privacy hooks call a reflected method. */
public final class CategoryMethodInvoker {

    private CategoryMethodInvoker() {
    }

    public static Object invoke(Method method, Object receiver, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        return method.invoke(receiver, args);
    }
}
