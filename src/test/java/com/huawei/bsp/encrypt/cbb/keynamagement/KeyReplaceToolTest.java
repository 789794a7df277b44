/*
 * Runs KeyReplaceTool in a child process with a class name and an operation. It checks the exit
 * code and that the output contains the expected text. Impl is the KeyModify the tool loads: each
 * method prints its name and succeeds unless the km.fail system property is true.
 */
package com.huawei.bsp.encrypt.cbb.keynamagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.bsp.TestEnv;

import org.junit.Test;

public class KeyReplaceToolTest {
    /**
     * Output is checked with contains, so other lines the tool prints do not matter.
     */
    private static void check(int exitCode, String expected, String... args) throws Exception {
        TestEnv.Result result = TestEnv.run(null, KeyReplaceTool.class, args);
        assertEquals(result.output, exitCode, result.exitCode);
        assertTrue(result.output, result.output.contains(expected));
    }

    @Test
    public void wrongArgumentsExitWithOne() throws Exception {
        // No arguments at all gives the usage text and exit code 1.
        check(1, "Usage:\n\tKeyReplaceTool className operation");
        check(1, "Bad className.", "no.such.Modify", "MODIFY");
        // Only modify, backup and rollback are accepted; any other operation exits with 1.
        check(1, "Bad operation.", Impl.class.getName(), "DELETE");
    }

    @Test
    public void operationsCallTheImplementation() throws Exception {
        check(0, "called modify", Impl.class.getName(), "MODIFY");
        // Operations are matched without regard to case: "backup" and "RollBack" both work.
        check(0, "called backup", Impl.class.getName(), "backup");
        check(0, "called rollback", Impl.class.getName(), "RollBack");
        // The leading -D argument must reach the child as a system property. Impl then reports
        // failure: the call is still made and printed, then the tool prints its error and exits
        // with 1.
        check(1, "called modify\nFailed to execute operation.", "-Dkm.fail=true", Impl.class.getName(), "modify");
    }

    public static class Impl implements KeyModify {
        private static boolean call(String name) {
            System.out.println("called " + name);
            // Boolean.getBoolean is false when the property is unset, so calls succeed by default.
            return !Boolean.getBoolean("km.fail");
        }

        @Override
        public boolean modify() {
            return call("modify");
        }

        @Override
        public boolean backup() {
            return call("backup");
        }

        @Override
        public boolean rollback() {
            return call("rollback");
        }
    }
}
