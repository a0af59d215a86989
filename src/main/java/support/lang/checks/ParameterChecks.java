package support.lang.checks;

import java.util.Arrays;
import java.util.List;

/**
 * Static helpers only, so the constructor is private.
 */
public class ParameterChecks {
    private ParameterChecks() {
    }

    /**
     * <p>Throws an {@code IllegalArgumentException} if the parameter passed to this method is null;
     * otherwise returns normally.</p>
     *
     * @param param
     *     The parameter to be checked for null.
     * @param name
     *     Name of the parameter, used in the {@code IllegalArgumentException}'s message.
     */
    public static void requireNonNullParameter(final Object param, final String name) {
        if (param == null) {
            throwNullParameter(name);
        }
    }

    /**
     * <p>Trims the stack trace of the passed throwable so that it starts after the last element
     * belonging to this class, then returns the throwable.</p>
     *
     * @param throwable
     *     The throwable whose stack trace is to be trimmed.
     * @return The provided throwable, with its stack trace trimmed.
     */
    private static <T extends Throwable> T withCallerTrimmed(final T throwable) {

        // Removes this class's own frames, so the trace starts at the code that passed the null.
        return trimStackTrace(throwable, ParameterChecks.class.getName());
    }

    /**
     * <p>Removes all stack trace elements up to and including the last element whose class name
     * equals {@code className}. If no element matches, the stack trace is left whole.</p>
     *
     * @param original
     *     The throwable to trim.
     * @param className
     *     Class name marking the end of the part to remove.
     */

    static <T extends Throwable> T trimStackTrace(final T original, String className) {

        final StackTraceElement[] stack = original.getStackTrace();
        // -1 means no frame matched, so subList starts at 0 and the whole trace is kept.
        int start = -1;
        // Keeps the last match. For example, with 5 frames and matches at 0 and 2, frames 3 and 4
        // remain.
        for (int i = 0, len = stack.length; i < len; ++i) {
            if (className.equals(stack[i].getClassName())) {
                start = i;
            }
        }

        final List<StackTraceElement> trimmedStack = Arrays.asList(stack).subList(start + 1, stack.length);
        // setStackTrace takes an array, so the sublist view is copied into a new one.
        original.setStackTrace(trimmedStack.toArray(new StackTraceElement[trimmedStack.size()]));

        return original;
    }

    private static void throwNullParameter(final String name) {

        // Index 3 depends on the exact call depth through requireNonNullParameter. Adding another
        // helper layer would report the wrong caller.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        final String callerClass = caller.getClassName();
        final String method = caller.getMethodName();
        throw withCallerTrimmed(new IllegalArgumentException(
                "Parameter specified as non-null is null: method " + callerClass + "." + method + ", parameter " + name));
    }
}
