/*
 * Creates GUID builder factories by loading a fixed implementation class by name through
 * reflection and instantiating it with its no-argument constructor. Each of the four reflective
 * failures caught gets its own localized message key, is logged, and is rethrown as a
 * FactoryConfigurationError that wraps the cause.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import javax.xml.parsers.FactoryConfigurationError;

public abstract class GuidBuilderFactory {

    private static OssLog log = OssLogFactory.getLogger(GuidBuilderFactory.class);

    private static MessageFactory messageFactory = MessageFactory.getMessageFactory(GuidBuilderFactory.class);
    private static final String DEFAULT_GUID_BUILDER_FACTORY = "com.huawei.bsp.util.GuidBuilderFactoryImpl";

    protected GuidBuilderFactory() {
    }

    /**
     * Returns a new factory on each call. The code after the try runs only when one of the caught
     * exceptions occurred, since success returns from inside the try.
     */
    public static GuidBuilderFactory newInstance() throws FactoryConfigurationError {
        String className = DEFAULT_GUID_BUILDER_FACTORY;
        String errorMsg = null;
        Exception error = null;
        try {
            Class<?> clazz = Class.forName(className);
            return (GuidBuilderFactory) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            errorMsg = messageFactory.getMessage("iu_0001", className);
            error = e;
        } catch (ClassCastException e) {
            errorMsg = messageFactory.getMessage("iu_0002", className);
            error = e;
        } catch (InstantiationException e) {
            errorMsg = messageFactory.getMessage("iu_0003", className);
            error = e;
        } catch (IllegalAccessException e) {
            errorMsg = messageFactory.getMessage("iu_0004", className);
            error = e;
        }
        log.error(errorMsg, error);
        throw new FactoryConfigurationError(error, errorMsg);
    }

    public abstract GuidBuilder newGuidBuilder();
}
