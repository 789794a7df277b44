/*
 * Strategy interface for pruning a thread pool's pending task queue.
 */
package com.huawei.bsp.util.concurrent;

/**
 * 队列里面任务清理接口，可以实现一个定时去清理定制的消息队列策略
 */
public interface QueueClearHandler
{
    public void clearQueue(QueuedThreadPool tp);

}
