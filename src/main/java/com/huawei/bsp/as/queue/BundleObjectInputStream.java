/*
 * Deserializes objects, resolving each class first in the default ObjectInputStream way and, when
 * that fails, by name through the current thread's context class loader. LinkedBufferQueue reads
 * its spill files back through it.
 */
package com.huawei.bsp.as.queue;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 读取文件时，若默认的classloader无法解析class，则改用线程上下文classloader
 * 所以重写ObjectInputStream的resolveClass()
 * */
public final class BundleObjectInputStream extends ObjectInputStream {

    private static final OssLog LOGGER = OssLogFactory.getLogger(BundleObjectInputStream.class);

    public BundleObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        Class<?> cls = null;
        try {
            cls = super.resolveClass(desc);
        } catch (IOException e) {
            LOGGER.warn("Switch the classLoader error.IOException.");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("Switch the classLoader error.ClassNotFoundException.");
        }
        // Failures of the default lookup are only logged. A ClassNotFoundException from the
        // context loader reaches the caller, and the class is loaded without initialization, as
        // the default resolution also does.
        if (cls == null) {
            cls = Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
        }
        return cls;
    }
}
