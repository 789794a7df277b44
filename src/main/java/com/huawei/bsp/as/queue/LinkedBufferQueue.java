/*
 * Buffers elements first in a bounded in-memory queue and, once that fills, in a second queue
 * whose every full chunk is serialized to a numbered file in a temporary directory. Producers call
 * offer, consumers call poll or drainTo, and all of these lock the same monitor. Consumers take
 * from handlerQueue and refill it only when it is empty, from the oldest spill file or else from
 * persistentQueue, so elements leave in insertion order. objectTotal counts elements in memory and
 * on disk and is checked against capability. The timed offer and poll retry every 10 ms without
 * holding the lock.
 */
package com.huawei.bsp.as.queue;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.as.util.OldUtil;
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
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 基于LinkedBlockingQueue的缓冲队列，当阻塞队列中数据填充至一定容量后，将阻塞队列中的内容flush到磁盘文件
 *
 * @param <E> 泛型
 */
public class LinkedBufferQueue<E> implements BufferQueue<E> {

	private static final OssLog LOGGER = OssLogFactory.getLogger(LinkedBufferQueue.class);

	/**
	 * Prefix of every spill file name; createTmpPath deletes files with this prefix.
	 */
	private static final String AGENT_NAME = "default";

	/**
	 * Shared by all instances, so two spills in the same millisecond still get distinct names,
	 * such as default7_ and default8_ followed by the time.
	 */
	private static final AtomicLong SERIALNO = new AtomicLong();

	/**
	 * Bound of each in-memory queue and the number of elements per spill file; constructors
	 * without a queueSize keep 5000.
	 */
	private int queueSize = 5000;

	/**
	 * Upper limit on objectTotal; offer refuses elements once it is reached.
	 */
	private int capability = Integer.MAX_VALUE;

	/**
	 * Queue consumers read from; offer fills it until it first holds queueSize elements, and after
	 * that only getBufferData does.
	 */
	private final BlockingQueue<E> handlerQueue;

	/**
	 * Set when handlerQueue first fills and never reset in this class, not even by clear, so from
	 * then on every offer goes to persistentQueue.
	 */
	private boolean outOfHandlerQueue = false;

	/**
	 * Collects elements offered after handlerQueue filled, until queueSize of them are written to
	 * one file.
	 */
	private final BlockingQueue<E> persistentQueue;

	/**
	 * True while fileHandle is non-empty; tells getBufferData to read a file before taking from
	 * persistentQueue.
	 */
	private boolean hasTmpFile = false;

	/**
	 * Paths of spill files in write order; index 0 is the oldest and is read first.
	 */
	private final List<String> fileHandle;

	/**
	 * Elements held in both queues plus those still in spill files.
	 */
	private int objectTotal = 0;

	/**
	 * Directory prefix for spill files, ending in a separator once createTmpPath succeeds.
	 */
	private String localTmpPath;

	private LinkedBufferQueue() {
		handlerQueue = new LinkedBlockingQueue<E>(queueSize);
		persistentQueue = new LinkedBlockingQueue<E>(queueSize);
		fileHandle = new ArrayList<String>();
		localTmpPath = OldUtil.getTmpPath();
	}

	/**
	 * Uses the default queueSize of 5000 and puts spill files in a subdirectory named
	 * temporaryPath under the tmp path.
	 */
	public LinkedBufferQueue(String temporaryPath) {
		this();
		createTmpPath(temporaryPath);
	}

	public LinkedBufferQueue(String temporaryPath, int queueSize) {
		// queueSize must be set before the queues are built, because it fixes their bound.
		this.queueSize = queueSize;
		handlerQueue = new LinkedBlockingQueue<E>(this.queueSize);
		persistentQueue = new LinkedBlockingQueue<E>(this.queueSize);
		fileHandle = new ArrayList<String>();
		createTmpPath(temporaryPath);
	}

	public LinkedBufferQueue(String temporaryPath, int capability, int queueSize) {
		this(temporaryPath, queueSize);
		this.capability = capability;
	}

	private void createTmpPath(String temporaryPath) {
		String newTmpPath = OldUtil.getTmpPath() + File.separator + temporaryPath;
		File directory = new File(newTmpPath);
		if (!directory.exists()) {
			// If the directory can't be made, the method returns before setting localTmpPath or
			// removing any files.
			if (!directory.mkdirs()) {
				LOGGER.error("Failed to make dir: {}", newTmpPath);
				return;
			}
		}
		localTmpPath = newTmpPath + File.separator;

		// Spill files already in the directory are not in this instance's fileHandle and could
		// never be read, so writable files with the spill prefix are deleted; a failed delete is
		// ignored.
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

	@Override
	public synchronized boolean offer(E e) {
		// With capability 3 and three elements held, this returns false at once and touches
		// neither queue.
		if (objectTotal >= capability) {
			return false;
		}

		boolean result = false;
		if (outOfHandlerQueue) {
			result = persistentQueue.offer(e);
			// A full persistentQueue is written to one file and cleared, so memory holds at most
			// about two chunks of queueSize elements. After a failed write it stays full and refuses
			// offers until a later offer writes it.
			if (persistentQueue.size() >= queueSize && serializeBuffer(persistentQueue)) {
				hasTmpFile = true;
				persistentQueue.clear();
			}
		} else {
			result = handlerQueue.offer(e);
			// The element that brings handlerQueue to queueSize switches all later offers to
			// persistentQueue.
			if (handlerQueue.size() >= queueSize) {
				outOfHandlerQueue = true;
			}
		}
		// Only an accepted element counts, so a refused offer leaves objectTotal unchanged.
		if (result) {
			objectTotal++;
		}
		return result;
	}

	@Override
	public boolean offer(E e, long period) throws InterruptedException {
		long elapsedTime = 0;
		long interval = 10;
		// Elapsed time is the sum of the 10 ms sleeps, so a period of 25 gives three tries before
		// false. An interrupt during the sleep propagates as InterruptedException.
		while (!offer(e)) {
			NtpUtil.sleep(interval);
			elapsedTime += interval;
			if (elapsedTime > period) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Refills handlerQueue only when it is empty. The oldest spill file comes first because its
	 * elements were offered before anything now in persistentQueue, which keeps first-in first-out
	 * order. poll and drainTo call this with the lock held.
	 */
	private void getBufferData() {
		if (handlerQueue.size() == 0) {
			if (hasTmpFile) {
				handlerQueue.addAll(getSerializeBuffer());
			} else {
				handlerQueue.addAll(persistentQueue);
				persistentQueue.clear();
			}
		}
	}

	@Override
	public synchronized E poll() {
		getBufferData();
		if (handlerQueue.size() == 0) {
			return null;
		}
		// objectTotal drops only when there is an element to return.
		objectTotal--;
		return handlerQueue.poll();
	}

	@Override
	public E poll(long period) throws InterruptedException {
		long elapsedTime = 0;
		long interval = 10;
		E element;
		// Returns null once the summed sleeps exceed period; the lock is released between tries so
		// producers can offer.
		while ((element = poll()) == null) {
			NtpUtil.sleep(interval);
			elapsedTime += interval;
			if (elapsedTime > period) {
				break;
			}
		}
		return element;
	}

	private synchronized boolean serializeBuffer(BlockingQueue<E> buffer) {
		// The name is localTmpPath, the spill prefix, the process-wide sequence number, an
		// underscore and the current time, ending in .dat.
		String fileName = localTmpPath + AGENT_NAME + SERIALNO.incrementAndGet() + "_" + System.currentTimeMillis()
				+ ".dat";
		LOGGER.debug("Write data to the serialized file: fileName={}, size={}", fileName, buffer.size());
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			File file = FileUtil.getFile(fileName);
			Path path = file.toPath();
			if (!file.exists()) {
				file.createNewFile();
				FilePathUtil.setDefaultFilePermision(path);
			}
			FilePathUtil.checkFile(file);
			fileOutputStream = FileUtil.getFileOutputStream(file);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			// The whole queue object is written, so the file holds exactly the elements in buffer
			// at this moment.
			objectOutputStream.writeObject(buffer);
			objectOutputStream.flush();
			objectOutputStream.reset();
			// The path is listed only after a successful write; on IOException nothing is listed
			// and the caller keeps its elements.
			fileHandle.add(fileName);
			return true;
		} catch (IOException ioException) {
			LOGGER.error("Failed to Write data to file:" + fileName, ioException);
			return false;
		} finally {
			IOUtil.closeIgnoringException(fileOutputStream);
			IOUtil.closeIgnoringException(objectOutputStream);
		}
	}

	private synchronized BlockingQueue<E> getSerializeBuffer() {
		// Takes the oldest path; callers reach here only when hasTmpFile is true, so the list is
		// not empty.
		String fileName = fileHandle.remove(0);
		// hasTmpFile is cleared before the read, so a file that fails to read is not tried again.
		if (fileHandle.isEmpty()) {
			hasTmpFile = false;
		}

		LOGGER.debug("Read from file: fileName={}", fileName);
		File file = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		BlockingQueue<E> queue = null;
		try {
			file = new File(fileName);
			fileInputStream = new FileInputStream(file);
			// BundleObjectInputStream lets element classes resolve through the context class
			// loader when the default lookup fails.
			objectInputStream = new BundleObjectInputStream(fileInputStream);
			queue = (BlockingQueue<E>) objectInputStream.readObject();
			LOGGER.debug("Finished reading data from file: fileName=" + fileName + ", size=" + queue.size());
		} catch (IOException ioException) {
			// A read failure yields an empty queue so the caller's addAll still works. The file is
			// deleted either way, and its elements, always one full chunk, no longer count.
			queue = new LinkedBlockingQueue<E>();
			objectTotal -= queueSize;
			LOGGER.error("Reading from file error" + fileName, ioException);
		} catch (ClassNotFoundException classNotFoundException) {
			queue = new LinkedBlockingQueue<E>();
			objectTotal -= queueSize;
			LOGGER.error("Reading from file error" + fileName, classNotFoundException);
		} finally {
			IOUtil.closeIgnoringException(fileInputStream);
			IOUtil.closeIgnoringException(objectInputStream);
		}

		// Deleting after the read means each file is consumed once; a failed delete is only
		// logged, and the file stays on disk but is no longer listed.
		if (file.delete()) {
			LOGGER.debug("Deleting temporary file succeeded: fileName={}", fileName);
		} else {
			LOGGER.error("Failed to delete temporary file: {}", fileName);
		}
		return queue;
	}

	@Override
	public synchronized int size() {
		return objectTotal;
	}

	@Override
	public synchronized int drainTo(Collection<? super E> c) {
		if (c == null) {
			throw new NullPointerException();
		}
		// Moves at most one chunk per call. With queueSize 5000 and 12000 offered, successive
		// calls return the 5000 in memory, then the 5000 from the file, then the 2000 left in
		// persistentQueue.
		getBufferData();
		int resultNum = handlerQueue.drainTo(c);
		if (resultNum > 0) {
			objectTotal -= resultNum;
		}
		return resultNum;
	}

	@Override
	public synchronized int drainTo(Collection<? super E> c, int maxElements) {
		if (c == null) {
			throw new NullPointerException();
		}
		getBufferData();
		// With maxElements 100, at most 100 leave handlerQueue; it is refilled only by a later
		// call that finds it empty.
		int resultNum = handlerQueue.drainTo(c, maxElements);
		if (resultNum > 0) {
			objectTotal -= resultNum;
		}
		return resultNum;
	}

	/**
	 * Deletes every listed spill file, ignoring delete failures, and zeroes the count.
	 * outOfHandlerQueue stays set, so later offers still go to persistentQueue and reach consumers
	 * through getBufferData.
	 */
	public synchronized void clear() {
		handlerQueue.clear();
		persistentQueue.clear();
		for (String filePath : fileHandle) {
			new File(filePath).delete();
		}

		fileHandle.clear();
		hasTmpFile = false;
		objectTotal = 0;
	}

	public synchronized int getCapability() {
		return capability;
	}
}
