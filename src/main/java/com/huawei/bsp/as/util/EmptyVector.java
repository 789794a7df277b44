/*
 * A Vector that starts with zero capacity; of the mutators it overrides, add(E) appends as Vector
 * does, clear() does nothing, and the rest throw UnsupportedOperationException.
 */
package com.huawei.bsp.as.util;

import java.util.Collection;
import java.util.Vector;

/**
 * 
 * <p>Description: 初始长度为0的Vector，除add(E)与clear()外不支持修改操作</p>
 */

public class EmptyVector<E> extends Vector<E> {
    private static final long serialVersionUID = -2781851180749599214L;

    public EmptyVector() {
        // Capacity 0 allocates an empty backing array; the first add grows it.
        super(0);
    }

    @Override
    public boolean add(E e) {
        // Passes straight to Vector, so elements can be appended but not replaced or removed
        // through the overrides.
        return super.add(e);
    }

    /**
     * Positional insertion is refused; addElement below is refused too, although Vector's version
     * appends like add(E).
     */
    @Override
    public void add(int index, E element) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public void addElement(E obj) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    /**
     * Empty body: clear() neither throws nor removes anything, so size and contents stay as they
     * were.
     */
    @Override
    public void clear() {
    }

    /**
     * Each removal form overridden here throws, so none of them shrink the vector.
     */
    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public void removeAllElements() {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public boolean removeElement(Object obj) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public void removeElementAt(int index) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    /**
     * Replacing an element is refused.
     */
    @Override
    public E set(int index, E element) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    @Override
    public void setElementAt(E obj, int index) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }

    /**
     * Refused whether the new size would grow or shrink the vector.
     */
    @Override
    public void setSize(int newSize) {
        throw new UnsupportedOperationException(
                "unsupported method for the unmodifiable vector");
    }
}
