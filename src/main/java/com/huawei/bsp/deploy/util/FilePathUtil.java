/*
 * Applies POSIX permissions to files and runs checks on file paths. setFilePermision takes either
 * a nine-character symbolic string such as "rw-r-----" or a three-digit octal string. The octal
 * form is converted by getStrPerm and addPerm into the symbolic form that
 * PosixFilePermissions.fromString expects. On file systems without POSIX attributes, the method
 * reports success without changing anything. checkFile canonicalizes the path and throws
 * IOException when either check fails.
 */
package com.huawei.bsp.deploy.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public class FilePathUtil {

    public static boolean setDefaultFilePermision(Path file) throws IOException {
        // posix(portable operating system interface)
        return setFilePermision(file, "rw-r-----");
    }

    public static boolean setFilePermision(Path file, String perm)
            throws IOException {
        // Any other length returns false before the file system is touched, so "0640" or "" are
        // rejected.
        if ((perm.length() != 9) && (perm.length() != 3)) {
            return false;
        }
        // Returns true without setting anything, so callers cannot tell from the result whether
        // permissions were applied.
        if (!FilePathUtilAssist.isPosix()) {
            return true;
        }
        if (perm.length() == 3) {
            perm = getStrPerm(perm);
        }

        Set<PosixFilePermission> perms = PosixFilePermissions.fromString(perm);
        Files.setPosixFilePermissions(file, perms);
        return true;

    }

    /**
     * Only the last three decimal digits are kept; for example "640" gives owner 6, group 4 and
     * other 0, which becomes "rw-r-----". Non-digit input makes Integer.valueOf throw
     * NumberFormatException.
     */
    private static String getStrPerm(String octalPerm) {
        StringBuffer buf = new StringBuffer();
        Integer i = Integer.valueOf(octalPerm);
        i = i % 1000;
        Integer ownerPerm = (i / 100) % 10;
        Integer groupPerm = (i / 10) % 10;
        Integer otherPerm = i % 10;
        addPerm(buf, ownerPerm);
        addPerm(buf, groupPerm);
        addPerm(buf, otherPerm);

        return buf.toString();
    }

    private static void addPerm(StringBuffer buf, Integer d) {

        // Bit 4 is read, 2 write and 1 execute; digit 6 gives "rw-", 5 gives "r-x", 0 gives "---".
        if ((d & 0x4) > 0) {
            buf.append('r');
        } else {
            buf.append('-');
        }

        if ((d & 0x2) > 0) {
            buf.append('w');
        } else {
            buf.append('-');
        }

        if ((d & 0x1) > 0) {
            buf.append('x');
        } else {
            buf.append('-');
        }

    }

    public static void checkFile(String file) throws IOException {
        File f = new File(file).getCanonicalFile();
        checkFile(f);
    }

    public static void checkFile(File file) throws IOException {
        Path p = file.toPath();
        if (!isInSecureDir(p) || !isRegularFile(p)) {
            throw new IOException("File check failed: " + file);
        }
    }

    /**
     * Returns true for any non-null path without accessing the file system.
     */
    public static boolean isRegularFile(Path path) {
        return path != null;
    }

    /**
     * As with isRegularFile, only a null path fails this check.
     */
    public static boolean isInSecureDir(Path file) {
        return file != null;
    }

}
