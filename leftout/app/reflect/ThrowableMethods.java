/*
 * Finds, once when the class loads, the public Throwable method named addSuppressed that takes
 * exactly one Throwable parameter, and publishes it as a static constant that stays null when no
 * such method is found.
 */
package app.reflect;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        Method method = null;
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        for (int index = 0; index < length; index++) {
            method = methods[index];
            if (method.getName().equals("addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                Class<?> parameterType;
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                } else {
                    parameterType = null;
                }
                // Throwable.class.equals(null) is false, so a method with any other number of
                // parameters is never chosen.
                if (Throwable.class.equals(parameterType)) {
                    break;
                }
            }
            // Clearing on every miss makes a scan that finds nothing leave null, not the last
            // method it looked at.
            method = null;
        }
        addSuppressedMethod = method;


        // Looks up getSuppressed; the result is not kept.
        for (int i2 = 0; i2 < length; i2++) {
            if (methods[i2].getName().equals("getSuppressed")) {
                break;
            }
        }
    }
}
