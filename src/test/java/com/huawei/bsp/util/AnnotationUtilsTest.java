/*
 * Checks how AnnotationUtils looks up a runtime annotation on a class, its superclass and its
 * interfaces. It also checks collecting every match, and picking one type out of an annotation
 * array.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import org.junit.Test;

public class AnnotationUtilsTest {
    /**
     * RUNTIME retention is needed so that reflection can see Mark at all.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Mark {
        String value();
    }

    @Mark("i") interface Marked {}

    @Mark("s") static class Sup {}

    @Mark("c") static class Own extends Sup {}

    static class Sub extends Sup implements Marked {}

    static class Impl implements Marked {}

    @Test
    public void findsAnnotationsOnClassSuperclassAndInterface() {
        assertEquals("c", AnnotationUtils.findAnnotation(Own.class, Mark.class).value());
        // Sub has no Mark of its own, and its superclass value "s" is chosen over the interface
        // value "i". This call also uses the instance overload.
        assertEquals("s", AnnotationUtils.findAnnotation(new Sub(), Mark.class).value());
        assertEquals("i", AnnotationUtils.findAnnotation(Impl.class, Mark.class).value());
        assertNull(AnnotationUtils.findAnnotation(Object.class, Mark.class));
        // Own yields its own "c" plus "s" from Sup.
        assertEquals(2, AnnotationUtils.findAnnotations(Own.class, Mark.class).size());
        // Sub yields "s" from Sup and "i" from Marked.
        assertEquals(2, AnnotationUtils.findAnnotations(Sub.class, Mark.class).size());
        assertEquals("c", AnnotationUtils.getAnnotation(Own.class.getAnnotations(), Mark.class).value());
        assertNull(AnnotationUtils.getAnnotation(Own.class.getAnnotations(), Deprecated.class));
    }
}
