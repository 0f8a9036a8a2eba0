/*
 * Looks up Throwable.addSuppressed(Throwable) once, by reflection, when the class loads, and
 * stores it in a static field for later calls. It scans Throwable's public methods and takes the
 * first one with that name and exactly one parameter of type Throwable.
 */
package app.reflect;

import app.common.CommonUtils;

import java.lang.reflect.Method;

public abstract class ThrowableSuppression {
    /**
     * Stays null when no matching public method is found, so callers must check it before invoking
     * it.
     */
    public static final Method addSuppressedMethod;

    static {
        Method found = null;

        // Find Throwable.addSuppressed(Throwable).
        Method[] throwableMethods = Throwable.class.getMethods();
        CommonUtils.checkNotNull(throwableMethods);
        for (Method throwableMethod : throwableMethods) {
            if (CommonUtils.areEqual(throwableMethod.getName(), "addSuppressed")) {
                Class<?>[] params = throwableMethod.getParameterTypes();
                CommonUtils.checkNotNullExpressionValue(params, "getParameterTypes(...)");
                // Matching the name alone is not enough: any overload without exactly one
                // Throwable parameter is skipped.
                if (params.length == 1 && CommonUtils.areEqual(params[0], Throwable.class)) {
                    found = throwableMethod;
                    break;
                }
            }
        }

        addSuppressedMethod = found;

        // Look up Throwable.getSuppressed; the result is not kept.
        for (Method throwableMethod : throwableMethods) {
            if (CommonUtils.areEqual(throwableMethod.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
