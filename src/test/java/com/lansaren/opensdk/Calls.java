/*
 * A dynamic-proxy recorder shared by the other tests. as() builds a proxy of an interface whose
 * every call lands in invoke(). invoke() appends the method name and arguments to two parallel
 * lists, so index i of names and args describe the same call.
 */
package com.lansaren.opensdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the calls made on a listener or tracker interface: the method names and arguments.
 */
public class Calls implements InvocationHandler {
    public final List<String> names = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        // Object methods are answered here and never recorded, so printing the proxy or comparing
        // it adds no entries. equals compares identity only.
        switch (method.getName()) {
            case "equals":
                return proxy == arguments[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "Calls" + names;
            default:
                names.add(method.getName());
                // Reflection passes null for a method with no parameters, so an entry of args may
                // be null.
                args.add(arguments);
                return null;
        }
    }
}
