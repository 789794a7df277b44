/*
 * Holds the one outcome of an asynchronous call: the first of set, setException or a timed-out
 * wait settles it, and later attempts change nothing. All methods take the same lock; waiters
 * block on its condition until evaluated is true, and settling signals them all. get returns the
 * value, isSucceeded tells a value from an exception, and getException does not wait.
 */
package com.huawei.bsp.as.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * <p>Description: 表示异步调用的返回结果</p>
 */
 
public class FutureObject<T>
{
    private Lock lock;
    private Condition condition;
    private T object;
    private Throwable exception;
    /**
     * Set once by whichever settling call comes first; checked before every write.
     */
    private boolean evaluated;
    /**
     * True only after set; false after setException or a timeout.
     */
    private boolean succeeded;

    public FutureObject()
    {
        lock = new ReentrantLock();
        condition = lock.newCondition();
        evaluated = false;
        succeeded = false;
    }

    /**
     * Waits until settled; returns null after setException or a timeout, since only set assigns
     * object.
     */
    public T get() throws InterruptedException
    {
        lock.lock();
        try
        {
            while (!evaluated)
            {
                condition.await();
            }
            return object;
        }
        finally
        {
            lock.unlock();
        }
    }

    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException
    {
        lock.lock();
        try
        {
            // A timeout marks the future settled and wakes the other waiters, so a later set or
            // setException is ignored and get() returns at once.
            if (!evaluated && !condition.await(timeout, unit))
            {
                evaluated = true;
                condition.signalAll();
                throw new TimeoutException("timeout when waiting for the result of the future");
            }

            // Reached once settled or signalled before the timeout.
            return object;
        }
        finally
        {
            lock.unlock();
        }
    }

    public void set(T srcObject)
    {
        lock.lock();
        try
        {
            // Ignored once settled, so a result arriving after a timeout or exception is dropped.
            if (!evaluated)
            {
                object = srcObject;
                evaluated = true;
                succeeded = true;
                condition.signalAll();
            }
        }
        finally
        {
            lock.unlock();
        }
    }
    
    /**
     * Does not wait; null until setException has run.
     */
    public Throwable getException()
    {
        lock.lock();
        try
        {
            return exception;
        }
        finally
        {
            lock.unlock();
        }
    }
    
    public void setException(Throwable e)
    {
        lock.lock();
        try
        {
            if (!evaluated)
            {
                exception = e;
                evaluated = true;
                succeeded = false;
                condition.signalAll();
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Waits like get(); false also after a timed-out wait in any thread.
     */
    public boolean isSucceeded() throws InterruptedException
    {
        lock.lock();
        try
        {
            while (!evaluated)
            {
                condition.await();
            }
            return succeeded;
        }
        finally
        {
            lock.unlock();
        }
    }

    public boolean isSucceeded(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException
    {
        lock.lock();
        try
        {
            // Same timeout handling as the timed get: a timeout settles the future as failed.
            if (!evaluated && !condition.await(timeout, unit))
            {
                evaluated = true;
                condition.signalAll();
                throw new TimeoutException("timeout when waiting for the result of the future");
            }

            return succeeded;
        }
        finally
        {
            lock.unlock();
        }
    }
}
