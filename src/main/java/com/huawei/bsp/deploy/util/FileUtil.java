/*
 * Creates File objects and file streams through one place. The stream getters that take a String
 * resolve it to a canonical path first, so relative names are resolved against the working
 * directory and "." and ".." segments are removed. The getters that take a File open it exactly as
 * given.
 */
package com.huawei.bsp.deploy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    
    public static final File getFile (String name) {
        return new File(name);
    }
    
    public static final File getFile (String parent, String name) {
        return new File(parent, name);
    }
    
    public static final File getFile (File parent, String name) {
        return new File(parent, name);
    }
    
    public static final FileInputStream getFileInputStream(String name) throws IOException {
        // getCanonicalPath can throw IOException before any stream is opened; it propagates to the
        // caller.
        name = new File(name).getCanonicalPath();
        return new FileInputStream(name);
    }
    
    public static final FileInputStream getFileInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }
    
    public static final FileReader getFileReader(File file) throws IOException {
        return new FileReader(file);
    }

    public static final FileOutputStream getFileOutputStream(File file)
            throws IOException{
        return new FileOutputStream(file);
    }
    
    public static final FileOutputStream getFileOutputStream(String name)
            throws IOException{
        name = new File(name).getCanonicalPath();
        return new FileOutputStream(name);
    }
}
