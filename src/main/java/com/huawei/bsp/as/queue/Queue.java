/*
 * Buffers elements in memory and spills overflow to disk. insert fills handlerQueue up to 10000
 * elements and then sends everything to persistentQueue, whose every 10000 elements are serialized
 * to a file in a directory shared by all instances. get and batchGet take from handlerQueue and,
 * when it is empty, refill it from the oldest file or else from persistentQueue, so elements leave
 * in insertion order. objectTotal counts elements in memory and on disk and is checked against
 * capability. The timed and blocking variants retry every 10 ms outside the lock and stop when the
 * thread is interrupted.
 */
package com.huawei.bsp.as.queue;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.FilePathUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.util.NtpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 缓存器，内存队列溢出的数据序列化到磁盘文件。
 */
public class Queue<T> {
	private static final OssLog logger = OssLogFactory.getLogger(Queue.class);

	private static final String AGENT_NAME = "default";

	private static final AtomicLong SEQUENCE_NUMBER = new AtomicLong();

	/**
	 * Shared by all Queue instances: the work/cache directory under the app log directory, where
	 * every instance writes its spill files.
	 */
	private static final String TEMPORARY_PATH;

	// 序列化文件列表
	private Vector<String> fileHandle;

	// 各序列化文件中的对象数，与fileHandle一一对应
	private final Vector<Integer> fileObjectCount = new Vector<Integer>();

	/**
	 * Elements per spill file and the fill level at which insert switches to persistentQueue; the
	 * Vectors below start with this capacity but can grow beyond it.
	 */
	private final int queueSize = 10000;

	/**
	 * Limit on objectTotal; the no-argument constructor sets it to Integer.MAX_VALUE.
	 */
	private int capability = Integer.MAX_VALUE;

	// 内存队列
	private Vector<T> handlerQueue;

	// 持久化队列
	private Vector<T> persistentQueue;

	// 存盘操作标识
	private boolean saveQueue;

	// 写入标识
	private boolean outOfHandlerQueue;

	// 缓存对象总数
	private long objectTotal = 0;

	static {
		// Runs once at class load: files with the spill prefix are deleted before any instance
		// exists, because no instance's fileHandle lists them.
		File directory = FileUtil.getFile(DefaultEnvUtil.getAppLogDir(), "work/cache");
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					if (file.isFile() && file.canWrite()) {
						if (file.getName().startsWith(AGENT_NAME)) {
							file.delete();
						}
					}
				}
			}
		}
		TEMPORARY_PATH = IOUtil.getPath(directory);
		logger.warn("Temporary files's saving path={}", TEMPORARY_PATH);
		// The directory is created only after the cleanup, and a failed mkdirs is only logged.
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				logger.error("make dir " + TEMPORARY_PATH + " error");
			}
		}
	}

	/**
	 * 构造函数。
	 */
	public Queue() {
		this(Integer.MAX_VALUE);
	}

	/**
	 * 构造函数。
	 *
	 * @param capability 容量
	 */
	public Queue(int capability) {
		this.capability = capability;
		handlerQueue = new Vector<T>(queueSize);
		persistentQueue = new Vector<T>(queueSize);
		saveQueue = false;
		outOfHandlerQueue = false;
		fileHandle = new Vector<String>();
	}

	/**
	 * 放入数据。
	 *
	 * @param insertedObject 需要存入缓存的对象
	 * @return true - 插入成功 false - 插入失败
	 */
	public synchronized boolean insert(T insertedObject) {
		// Only capability refuses an element; Vector.add always succeeds, so otherwise the result
		// is true.
		if (objectTotal >= capability) {
			return false;
		}

		if (outOfHandlerQueue) {
			persistentQueue.add(insertedObject);
			// A failed write keeps the elements in persistentQueue, and the next insert writes them
			// again.
			if (persistentQueue.size() >= queueSize && serializeBuffer(persistentQueue)) {
				saveQueue = true;
				persistentQueue.clear();
			}
		} else {
			// The 10000th element in handlerQueue sets outOfHandlerQueue, which nothing in this
			// class clears, so all later inserts go to persistentQueue.
			handlerQueue.add(insertedObject);
			if (handlerQueue.size() >= queueSize) {
				outOfHandlerQueue = true;
			}
		}
		// Also counts elements left in persistentQueue after a failed write, since they stay
		// there.
		objectTotal++;
		return true;
	}

	/**
	 * 带超时时间的insert方法。
	 * 
	 * @param valObj
	 *            需要存入缓存的对象
	 * @param timeout
	 *            消息入队列超时时间（ms）
	 * @return true - 插入成功 false - 超时仍未插入成功
	 */
	public boolean insert(T valObj, long timeout) {
		long elapsedTime = 0L;
		boolean insertResult;
		long interval = 10L;
		// Only the summed sleep time ends the wait, so timeout 25 gives three tries. An interrupt
		// ends it at once with false, and the thread keeps its interrupt flag.
		while (!(insertResult = insert(valObj))) {
			try {
				NtpUtil.sleep(interval);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			elapsedTime += interval;
			if (elapsedTime > timeout) {
				insertResult = false;
				break;
			}
		}
		return insertResult;
	}

	/**
	 * 取出缓存中的数据。
	 *
	 * @return value
	 */
	public synchronized T get() {

		// An empty handlerQueue is refilled from the oldest file first, then from persistentQueue,
		// which keeps insertion order.
		if (handlerQueue.size() == 0) {
			if (saveQueue) {
				handlerQueue.addAll(getSerializeBuffer());
			} else {
				handlerQueue.addAll(persistentQueue);
				persistentQueue.clear();
			}
		}

		if (handlerQueue.size() == 0) {
			return null;
		} else {
			objectTotal--;
			// remove(0) takes the oldest element.
			return handlerQueue.remove(0);
		}
	}

	/**
	 * 直到拿出内容为止
	 *
	 * @return T
	 */
	public T blockGet() {
		T object = null;

		while (object == null && !Thread.currentThread().isInterrupted()) {
			// Retries get(30) until an element comes, or returns null once the thread is
			// interrupted.
			object = get(30L);
		}

		return object;
	}

	/**
	 * 带过期的get，单位为毫秒
	 *
	 * @param expire 过期时间
	 *
	 * @return value
	 */
	public T get(long expire) {

		long elapsedTime = 0L;

		long interval = 10L;

		T object;
		// An expire of 0 still sleeps once: one get, a 10 ms sleep, then the elapsed 10 exceeds 0
		// and null is returned. An interrupt ends the wait with the flag restored.
		while ((object = get()) == null) {
			try {
				NtpUtil.sleep(interval);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			elapsedTime += interval;

			if (elapsedTime > expire) {
				break;
			}
		}
		return object;
	}

	/**
	 * 获得一个批处理数据。
	 *
	 * @return 批处理数据
	 */
	public synchronized Vector<T> batchGet() {

		// Uses the same refill as get, so one call returns at most what handlerQueue then holds:
		// the first chunk, one file, or the contents of persistentQueue.
		if (handlerQueue.size() == 0) {
			if (saveQueue) {
				handlerQueue.addAll(getSerializeBuffer());
			} else {
				handlerQueue.addAll(persistentQueue);
				persistentQueue.clear();
			}
		}

		if (handlerQueue.size() == 0) {
			// Returns null rather than an empty Vector when nothing is buffered; batchGet(long)
			// keeps waiting on that null.
			return null;
		} else {
			// A copy is handed out and handlerQueue is cleared, so the returned Vector belongs to
			// the caller alone.
			Vector<T> result = new Vector<T>(handlerQueue);
			handlerQueue.clear();

			objectTotal -= result.size();

			return result;
		}
	}

	/**
	 * 带过期的取一个批处理数据。
	 *
	 * @param expire 超时时间
	 * @return 批处理数据
	 */
	public Vector<T> batchGet(long expire) {
		long elapsedTime = 0L;
		long interval = 10L;
		Vector<T> object;
		while (true) {
			// Waits while batchGet returns null; the lock is held only inside each try.
			if ((object = batchGet()) == null) {
				try {
					NtpUtil.sleep(interval);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
				elapsedTime += interval;
				if (elapsedTime > expire) {
					break;
				}
			} else {
				break;
			}
		}
		return object;
	}

	/**
	 * 批量放入数据。
	 *
	 * @param batchData 数据
	 */
	public synchronized void batchInsert(Vector<T> batchData) {
		// insert re-enters this monitor, so no other caller interleaves with the batch. Once
		// capability is reached the remaining elements are refused, and the caller gets no count
		// of how many were added.
		for (T t : batchData) {
			insert(t);
		}
	}

	/**
	 * 将buffer里面的内容存储到文件里。
	 *
	 * @param buffer 缓冲区
	 */
	private synchronized boolean serializeBuffer(Vector buffer) {
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;

		try {
			// File name: spill prefix, process-wide sequence number, underscore, current time and
			// .dat, inside the shared directory.
			File file = new File(TEMPORARY_PATH,
					AGENT_NAME + SEQUENCE_NUMBER.incrementAndGet() + "_" + System.currentTimeMillis() + ".dat");
			String fileName = IOUtil.getPath(file);
			logger.debug("Write to file, fileName={}", fileName);
			fileOutputStream = FileUtil.getFileOutputStream(fileName);
			FilePathUtil.setDefaultFilePermision(file.toPath());
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(buffer);
			objectOutputStream.flush();
			objectOutputStream.reset();
			// Both lists grow together and only after success, which keeps fileHandle and
			// fileObjectCount aligned by index. The count recorded here is what a failed read
			// later subtracts.
			fileHandle.add(fileName);
			fileObjectCount.add(buffer.size());
			return true;
		} catch (IOException e) {
			logger.error("Writing to file error", e);
			return false;
		} finally {
			IOUtil.closeIgnoringException(fileOutputStream);
			IOUtil.closeIgnoringException(objectOutputStream);
		}
	}

	/**
	 * 读取并删除最早的序列化文件。
	 *
	 * @return 返回的vector数据
	 */
	@SuppressWarnings("unchecked")
	private synchronized Vector<T> getSerializeBuffer() {
		// Both heads are removed together to keep the lists aligned; callers reach here only when
		// saveQueue is true, so neither list is empty.
		String fileName = fileHandle.remove(0);
		int count = fileObjectCount.remove(0);
		logger.debug("Read from file, fileName={}", fileName);
		// saveQueue is cleared before the read, so a file that fails to read is not tried again.
		if (fileHandle.size() == 0) {
			saveQueue = false;
		}
		File file = new File(fileName);
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		// Starts empty, so a failed read returns an empty Vector that the caller's addAll accepts.
		Vector<T> vector = new Vector<T>();
		try {
			fileInputStream = FileUtil.getFileInputStream(file);
			// Falls back to the context class loader when the default resolution fails.
			objectInputStream = new ObjectInputStream(fileInputStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> cls = null;
					try {
						cls = super.resolveClass(desc);
					} catch (IOException | ClassNotFoundException e) {
						cls = Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
					}
					return cls;
				}
			};
			vector = (Vector<T>) objectInputStream.readObject();
		} catch (IOException e) {
			objectTotal -= count;
			logger.error("Reading from file error", e);
		} catch (ClassNotFoundException e) {
			objectTotal -= count;
			logger.error("Reading from file error", e);
		} finally {
			IOUtil.closeIgnoringException(fileInputStream);
			IOUtil.closeIgnoringException(objectInputStream);
		}
		// The file is deleted even when reading failed. The returned vector is then empty, and its
		// elements no longer count.
		if (file.delete()) {
			logger.warn("Deleting temporary file succeeded, fileName={}", fileName);
		} else {
			logger.error("Deleting temporary file failed, fileName={}", fileName);
		}
		return vector;
	}

	/**
	 * 返回缓冲队列总数。
	 *
	 * @return 缓冲队列总数
	 */
	public synchronized long getObjectTotal() {
		return objectTotal;
	}


}
