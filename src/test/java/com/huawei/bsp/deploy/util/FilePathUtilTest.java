/*
 * Checks that FilePathUtil.setFilePermision accepts three-digit octal and nine-character symbolic
 * POSIX permission strings, rejects other forms without touching the file, and that the default
 * mode is rw-r-----. Needs a file system with POSIX attributes.
 */
package com.huawei.bsp.deploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;

public class FilePathUtilTest {
    private static String perms(Path file) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
    }

    @Test
    public void setsSymbolicAndOctalPermissions() throws Exception {
        Path file = Files.createTempFile("perm", ".txt");
        try {
            // Each octal digit covers owner, group and others in turn: 6 is rw-, 4 is r--, 0 is
            // ---.
            assertTrue(FilePathUtil.setFilePermision(file, "640"));
            assertEquals("rw-r-----", perms(file));
            assertTrue(FilePathUtil.setFilePermision(file, "751"));
            assertEquals("rwxr-x--x", perms(file));
            assertTrue(FilePathUtil.setFilePermision(file, "r--rw--wx"));
            assertEquals("r--rw--wx", perms(file));
            // A four-digit octal string is rejected: the call returns false and the previous
            // permissions stay.
            assertFalse(FilePathUtil.setFilePermision(file, "0640"));
            assertEquals("r--rw--wx", perms(file));
            assertTrue(FilePathUtil.setDefaultFilePermision(file));
            assertEquals("rw-r-----", perms(file));
        } finally {
            Files.delete(file);
        }
    }
}
