/*
 * Tests once, at class load, whether the default file system supports the POSIX attribute view.
 */
package com.huawei.bsp.deploy.util;

import java.nio.file.FileSystems;

class FilePathUtilAssist {
    private final static boolean ISPOSIX = FileSystems.getDefault()
            .supportedFileAttributeViews().contains("posix");

    public static boolean isPosix() {
        return ISPOSIX;
    }
}
