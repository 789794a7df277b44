/*
 * Declares a generic queue contract with immediate and timed offer and poll, bulk draining into a
 * collection, and a size query.
 */
package com.huawei.bsp.model;

import java.util.Collection;

public interface BufferQueue<E> {

    boolean offer(E node);

    boolean offer(E node, long timeout) throws InterruptedException;

    E poll();

    E poll(long timeout) throws InterruptedException;

    int drainTo(Collection<? super E> c);

    int drainTo(Collection<? super E> c, int limit);

    int size();
}
