/*
 * Searches a class hierarchy for annotations. The single-result search stops at the first hit,
 * checking the class, then its superclass chain recursively, then its own interfaces in
 * declaration order. The collecting variant walks the same order without stopping. A null object
 * or class yields null.
 */
package com.huawei.bsp.util;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * @Description 注解工具
 *
 */
public final class AnnotationUtils {

    /**
     * 查找对象的注解，如果注解不存在，递归查找父类和接口
     * 
     */
    public static final <A extends Annotation> A findAnnotation(final Object obj, final Class<A> aClazz) {
        if (obj == null) {
            return null;
        }

        // Delegates using the object's runtime class, so annotations on subclasses of the declared
        // type are found.
        return findAnnotation(obj.getClass(), aClazz);
    }

    /**
     * 查找类的注解，如果注解不存在，递归查找父类和接口
     * 
     */
    public static final <A extends Annotation> A findAnnotation(final Class<?> c, final Class<A> aClazz) {
        if (c == null) {
            return null;
        }

        // Class.getAnnotation also returns @Inherited annotations present through superclasses.
        A annotation = c.getAnnotation(aClazz);
        if (annotation != null) {
            return annotation;
        }

        annotation = findAnnotation(c.getSuperclass(), aClazz);
        if (annotation != null) {
            return annotation;
        }

        // Interfaces are tried only after the whole superclass branch, so an annotation on a
        // superclass wins over one on this class's own interface.
        for (final Class<?> i : c.getInterfaces()) {
            annotation = findAnnotation(i, aClazz);
            if (annotation != null) {
                return annotation;
            }
        }

        return null;
    }

    /**
     * 
     * 查找多个相同注解
     * 
     */
    public static final <A extends Annotation> Collection<A> findAnnotations(final Class<?> c, final Class<A> aClass) {
        // The returned list is never null; it is empty when nothing matches.
        final List<A> coll = new ArrayList<A>();
        allAnnotation(c, aClass, coll);
        return coll;
    }

    private static final <T extends Annotation> void allAnnotation(final Class<?> clazz, final Class<T> aClass,
            final Collection<T> coll) {
        if (clazz == null) {
            return;
        }

        final T annotation = clazz.getAnnotation(aClass);
        if (annotation != null) {
            coll.add(annotation);
        }

        // An interface reached through more than one path adds its annotation once per path, so
        // the collection can hold duplicates.
        allAnnotation(clazz.getSuperclass(), aClass, coll);
        for (Class<?> interfaceOfClazz : clazz.getInterfaces()) {
            allAnnotation(interfaceOfClazz, aClass, coll);
        }
    }

    /**
     *
     * find an annotation of annotations
     */
    public static <T> T getAnnotation(final Annotation[] annotations, final Class<T> clazz) {
        if (annotations == null) {
            return null;
        }

        for (final Annotation annotation : annotations) {
            // Compares the exact annotation type and casts the first match; a null array or no
            // match returns null.
            if (annotation.annotationType() == clazz) {
                return clazz.cast(annotation);
            }
        }
        return null;
    }
}
