/*
 * Instantiates a class by its fully qualified name through its public no-argument constructor.
 * Every reflective failure is wrapped in a RuntimeException, so callers handle no checked
 * exceptions.
 */
package com.welrorel.stockchart.utils;

import java.lang.reflect.InvocationTargetException;

public class Reflection {

    public static Object newInstance(String className) {
        try {
            // getConstructor finds only public constructors; an exception thrown inside the
            // constructor arrives as InvocationTargetException and becomes the wrapped cause.
            return Class.forName(className).getConstructor().newInstance();
        } catch (SecurityException  e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
