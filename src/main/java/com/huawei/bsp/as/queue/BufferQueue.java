package com.huawei.bsp.as.queue;

import java.util.Collection;

/**
 * 缓冲队列接口定义。
 *
 * @param <E> Generics
 */
public interface BufferQueue<E> {

	/**
	 * 把对象加入队列。
	 *
	 * @param e 对象.
	 *
	 * @return 是否加入成功
	 */
	boolean offer(E e);

	/**
	 * 指定超时时间的阻塞添加
	 *
	 * @param e      对象.
	 * @param period milliseconds 毫秒
	 *
	 * @return 是否加入成功
	 *
	 * @throws InterruptedException 中断异常
	 */
	boolean offer(E e, long period) throws InterruptedException;

	/**
	 * 取出一个对象，并从队列移除。
	 *
	 * @return the head of this queue, or null if empty
	 */
	E poll();

	/**
	 * 指定超时时间的阻塞取出
	 *
	 * @param period milliseconds 毫秒
	 *
	 * @return 取出的对象
	 *
	 * @throws InterruptedException 中断异常
	 */
	E poll(long period) throws InterruptedException;

	/**
	 * 将队列中的元素批量转移至参数的集合中
	 *
	 * @param c 被转移的集合
	 *
	 * @return 转移的对象数量
	 */
	int drainTo(Collection<? super E> c);

	/**
	 * 以指定容量为上限，将队列中的元素批量转移给指定集合中
	 *
	 * @param c            被转移的集合
	 * @param maxElements 队列向集合中转移的容量上限
	 *
	 * @return 转移的对象的数量
	 */
	int drainTo(Collection<? super E> c, int maxElements);

	/**
	 * 返回缓冲队列的大小（包括溢出到磁盘的部分）。
	 *
	 * @return 队列大小
	 */
	int size();

}
