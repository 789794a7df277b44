/*
 * JAXB unmarshalling helpers: each call builds a new JAXBContext bound only to the given class,
 * creates an Unmarshaller from it, and reads XML from a file, stream or URL. The result is cast to
 * T unchecked, so a root element that maps to another type shows up as a ClassCastException where
 * the caller assigns it.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public final class JaxbUtils {
    static final OssLog logger = OssLogFactory.getLogger(JaxbUtils.class);

    private JaxbUtils() {
    }

    /**
     * Builds a new context on every call, so repeated calls repeat the context setup;
     * JAXBException from context creation propagates to the caller.
     */
    public static final <T> Unmarshaller newUnmarshaller(Class<T> objectClass) throws JAXBException {
        JAXBContext ctx = JAXBContext.newInstance(new Class<?>[] { objectClass });
        return ctx.createUnmarshaller();
    }

    public static final <T> T unmarshal(File xmlFile, Class<T> objectClass) throws JAXBException {
        Unmarshaller u = newUnmarshaller(objectClass);
        return (T) u.unmarshal(xmlFile);
    }

    public static <T> T unmarshal(InputStream input, Class<T> objectClass) throws JAXBException {
        Unmarshaller u = newUnmarshaller(objectClass);
        return (T) u.unmarshal(input);
    }

    public static <T> T unmarshal(URL url, Class<T> objectClass) throws JAXBException {
        Unmarshaller u = newUnmarshaller(objectClass);
        return (T) u.unmarshal(url);
    }
}
