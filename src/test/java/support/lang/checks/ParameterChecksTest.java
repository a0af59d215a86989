/*
 * Tests requireNonNullParameter through a helper: a non-null name passes, and null throws
 * IllegalArgumentException naming the helper and the parameter.
 */
package support.lang.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ParameterChecksTest {

    private static void greet(String name) {
        ParameterChecks.requireNonNullParameter(name, "name");
    }

    @Test
    public void aNullParameterThrows_namingTheCallingMethodAndParameter_withTheStackFromTheCaller() {
        greet("Kumar");
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> greet(null));
        assertEquals("Parameter specified as non-null is null: method " + getClass().getName() + ".greet, parameter name",
                thrown.getMessage());
        // The top frame must be greet, not the check itself, so the trace starts at the caller.
        assertEquals(getClass().getName(), thrown.getStackTrace()[0].getClassName());
        assertEquals("greet", thrown.getStackTrace()[0].getMethodName());
    }
}
