/*
 * Guards the running JVM by exiting the process when threads deadlock or when free heap or
 * non-heap memory falls below a configured floor. The single instance reads its switches, poll
 * interval and memory floors from a properties file while it is built. start() submits the
 * instance itself to an executor, and run() then loops: it sleeps one interval, checks for
 * deadlock, then checks memory. A memory shortage first gets one GC attempt, and the process exits
 * with code 0 only if the shortage remains; a deadlock exits with code 255. The loop runs while
 * runningFlag is true, and start() and stop() change that flag and the executor only while holding
 * lock.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.FilePathUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.ThreadMXBean;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>这是系统看门狗类，
 * <br>当发现系统存在死锁（Deadlock）或者剩余内存（堆内存（HeapMemory）和非堆内存(NonHeapMemory)）不足时，会强制退出整个程序。
 * <p>
 */
public final class Watchdog implements Runnable
{

    /**
     * 默认检查间隔，秒
     */
    static final int DEF_CHECK_INTERVAL = 600;

    /**
     * 配置的参数值最小值,单位:秒
     */
    static final int DEF_CHECK_INTERVAL_MIN = 1;

    /**
     * 配置的参数值最大值,单位:秒
     */
    static final int DEF_CHECK_INTERVAL_MAX = 86400;

    /**
     * 默认内存限制量Heap量
     */
    static final int DEF_MEMLIMIT_HEAP_MINVAL = 10;

    /**
     * 默认内存限制量NonHeap量
     */
    static final int DEF_MEMLIMIT_NONHEAP_MINVAL = 2;

    /**
     * 最小内存限制量
     */
    static final int DEF_MEMLIMIT_MINVAL_MIN = 2;

    /**
     * 最大内存限制量
     */
    static final int DEF_MEMLIMIT_MINVAL_MAX = 50;

    /**
     * 默认看门狗打开
     */
    static final boolean DEF_ENABLE = true;

    /**
     * 看门狗工作开关
     */
    private static final String WATCHDOG_ENABLE = "watchdog.enable";

    /**
     * 死锁检查开关
     */
    private static final String DEADLOCK_ENABLE = "watchdog.deadlock.detect.enable";

    /**
     * memory检查开关
     */
    private static final String MEMLIMMIT_DETECT_ENABLE = "watchdog.memlimit.detect.enable";

    /**
     * 看门狗检查间隔，单位为秒详见DEF_CHECK_INTERVAL
     */
    private static final String WATCHDOG_CHECK_INTERVAL = "watchdog.check.interval";

    /**
     * 系统heap可用大小的最小值，单位为Mb，低于该值，认为内存不足。
     */
    private static final String MEMLIMMIT_DETECT_HEAP_MINVAL =
            "watchdog.memlimit.detect.heap.minval";

    /**
     * 系统non-heap可用大小的最小值，单位为Mb，低于该值，认为内存不足。
     */
    private static final String MEMLIMMIT_DETECT_NONHEAP_MINVAL =
            "watchdog.memlimit.detect.nonheap.minval";

    /**
     * 日志
     */
    private static final OssLog logger = OssLogFactory.getLogger(Watchdog.class);

    /**
     * op main 日志
     */
    private static final OssLog LOG4_OPERATION = OssLogFactory.getLog(
            "com.huawei.bsp.log4operation.System");

    /**
     * Must stay declared above INSTANCE, because static fields initialize in textual order and the
     * constructor reads this path through initCfgParameters().
     */
    private static final String CONFIG_FILE =
            DefaultEnvUtil.getRuntimeCenterRoot() + File.separator + "etc"
                    + File.separator + "framework" + File.separator + "framework.properties";

    /**
     * 单例类
     */
    private static final Watchdog INSTANCE = new Watchdog();

    private final ThreadMXBean threadMXBean;

    private final MemoryMXBean memMXBean;

    /**
     * Read once at construction; MemoryUsage reports -1 when the maximum is undefined, and
     * isMemLowLimit then skips this pool.
     */
    private final long maxHeapMem;

    private final long maxNonHeapMem;

    /**
     * True from a successful start() until stop(); the run loop reads it on every pass to decide
     * whether to continue.
     */
    private final AtomicBoolean runningFlag = new AtomicBoolean(false);

    /**
     * Guards the check-then-act in start() and stop() so that executor is created or shut down at
     * most once per state change.
     */
    private final Object lock = new Object();

    /**
     * 执行看门狗监控线程的executor
     */
    private ExecutorService executor;

    /**
     * 开关
     */
    private boolean watchDogEnb = DEF_ENABLE;

    /**
     * dead lock开关
     */
    private boolean deadLockEnable = DEF_ENABLE;

    /**
     * mem低限量开关
     */
    private boolean memLimitEnb = DEF_ENABLE;

    /**
     * 间隔,秒
     */
    private int pollTime = DEF_CHECK_INTERVAL;

    /**
     * heap剩余内存的最小值，小于此值认为内存不足
     */
    private int memHeapLimitVal = DEF_MEMLIMIT_HEAP_MINVAL;

    /**
     * non-heap剩余内存的最小值，小于此值认为内存不足
     */
    private int memNonHeapLimitVal = DEF_MEMLIMIT_NONHEAP_MINVAL;

    /**
     * 构造函数，获取JVM的线程和内存管理bean并读取配置参数。
     */
    private Watchdog()
    {
        threadMXBean = ManagementFactory.getThreadMXBean();
        memMXBean = ManagementFactory.getMemoryMXBean();

        // The maximum is sampled only here, so a later change in the pool maximum is not seen by
        // the checks.
        maxHeapMem = memMXBean.getHeapMemoryUsage().getMax();
        maxNonHeapMem = memMXBean.getNonHeapMemoryUsage().getMax();

        // Field initializers have already set the defaults, so any value the file lacks or rejects
        // keeps its default.
        initCfgParameters();
    }

    /**
     * 读取配置参数
     */
    private void initCfgParameters()
    {
        String filePath = CONFIG_FILE;

        File cfgFile = FileUtil.getFile(filePath);

        // A missing file, or a directory at that path, leaves every setting at its default.
        if (!cfgFile.exists() || cfgFile.isDirectory())
        {
            logger.warn("watchDog->init cfg file not exist");
            return;
        }

        logger.info("watchDog->init, props file={}", filePath);
        InputStream stream = null;
        try
        {

            Properties props = null;
            FilePathUtil.checkFile(cfgFile);
            stream = FileUtil.getFileInputStream(cfgFile);
            props = new Properties();
            props.load(stream);

            String value = props.getProperty(WATCHDOG_ENABLE);
            // A missing key yields null, which getCfgEnable maps to the default.
            watchDogEnb = getCfgEnable(value, DEF_ENABLE);

            value = props.getProperty(DEADLOCK_ENABLE);
            deadLockEnable = getCfgEnable(value, DEF_ENABLE);

            value = props.getProperty(MEMLIMMIT_DETECT_ENABLE);
            memLimitEnb = getCfgEnable(value, DEF_ENABLE);

            value = props.getProperty(WATCHDOG_CHECK_INTERVAL);
            // An interval of "90000" is above 86400, so it is logged and replaced by 600.
            pollTime = checkAndGetCfgIntVal(value, DEF_CHECK_INTERVAL,
                DEF_CHECK_INTERVAL_MIN, DEF_CHECK_INTERVAL_MAX);

            value = props.getProperty(MEMLIMMIT_DETECT_HEAP_MINVAL);
            memHeapLimitVal = checkAndGetCfgIntVal(value, DEF_MEMLIMIT_HEAP_MINVAL,
                DEF_MEMLIMIT_MINVAL_MIN, DEF_MEMLIMIT_MINVAL_MAX);

            value = props.getProperty(MEMLIMMIT_DETECT_NONHEAP_MINVAL);
            memNonHeapLimitVal = checkAndGetCfgIntVal(value, DEF_MEMLIMIT_NONHEAP_MINVAL,
                DEF_MEMLIMIT_MINVAL_MIN, DEF_MEMLIMIT_MINVAL_MAX);

            if (logger.isWarnEnabled())
            {
                logger.warn("watchDog->params:{}={}|{}={}|{}={}"
                    + "|{}={}s|{}={}mb|{}={}mb", WATCHDOG_ENABLE, watchDogEnb,
                        DEADLOCK_ENABLE, deadLockEnable,
                        MEMLIMMIT_DETECT_ENABLE, memLimitEnb, WATCHDOG_CHECK_INTERVAL,
                        pollTime, MEMLIMMIT_DETECT_HEAP_MINVAL, memHeapLimitVal,
                        MEMLIMMIT_DETECT_NONHEAP_MINVAL, memNonHeapLimitVal);
            }
        }
        catch (IOException e)
        {
            // Fields assigned before the failure keep their new values, and the rest keep their
            // defaults.
            logger.error("", e);
        }
        finally
        {
            try
            {
                if (null != stream)
                {
                    // Closed in finally so that the stream is released on both the normal path and
                    // the IOException path.
                    stream.close();
                }
            }
            catch (IOException e)
            {
                logger.error("", e);
            }
        }
    }

    /**
     * Only the exact, case-sensitive strings "true" and "false" are accepted; "TRUE", " true" or
     * null all return def.
     */
    private boolean getCfgEnable(String value, boolean def)
    {
        if ("true".equals(value))
        {
            return true;
        }
        else
        {
            if ("false".equals(value))
            {
                return false;
            }
            else
            {
                return def;
            }
        }
    }

    /**
     * Bounds are inclusive. A null or non-numeric value makes parseInt throw, so def is kept; a
     * heap floor of "1" is below 2, so it becomes 10.
     */
    private int checkAndGetCfgIntVal(String value, int def, int minV, int maxV)
    {
        int result = def;
        try
        {
            result = Integer.parseInt(value);
            if (result >= minV && result <= maxV)
            {
                //okay
            }
            else
            {
                logger.warn("watchDog->invalid value:{}", result);
                result = def;
            }
        }
        catch (NumberFormatException e)
        {
            logger.warn("watcgDog-> use the default value");
        }

        return result;
    }

    /**
     * <p>启动看门狗。
     */
    public void start()
    {
        // With the switch off, start() never sets runningFlag, so stop() later returns at once.
        if (!watchDogEnb)
        {
            logger.warn("watchDog-> unEnb watch dog");
            return;
        }

        // Lock-free fast path; the state is checked again under lock because two callers may both
        // pass this test.
        if (runningFlag.get())
        {
            logger.warn("watchDog-> watch dog is runing");
            return;
        }

        synchronized (lock)
        {
            if (!runningFlag.get())
            {
                logger.warn("watchDog-> start watchdog.");

                // Set before the task is submitted so that run() finds the loop condition true as
                // soon as it begins.
                runningFlag.set(true);

                //run core thread
                executor = TaskExecutorUtils.execute(this, "Watchdog", false);
            }
        }
    }

    /**
     * <p>关闭看门狗。
     */
    public void stop()
    {
        if (!runningFlag.get())
        {
            return;
        }

        synchronized (lock)
        {

            if (runningFlag.get())
            {
                logger.warn("watchDog-> stop watchdog.");

                if (null != executor)
                {
                    // Cleared first so the loop ends after its current sleep. The executor gets up
                    // to 10 s, then shutdownNow interrupts it. If this thread is interrupted,
                    // executor is kept and not shut down.
                    runningFlag.set(false);
                    try
                    {
                        executor.awaitTermination(TaskExecutorUtils.WAITTERMINATE, TimeUnit.MILLISECONDS);
                        executor.shutdownNow();
                        executor = null;
                    }
                    catch (InterruptedException e)
                    {
                        logger.error("", e);
                    }
                }
            }
        }
    }

    /**
     * 获取单例
     *
     * @return Watchdog
     */
    public static Watchdog getInstance()
    {
        // Eagerly built singleton; every caller shares the one configuration and the one running
        // flag.
        return INSTANCE;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run()
    {
        // With both checks off the task ends here, but runningFlag stays as start() left it.
        if (!deadLockEnable && !memLimitEnb)
        {
            logger.warn("watchDog-> nothing need 2 check.");
            return;
        }

        logger.warn("watchDog-> running Watchdog.");

        threadMXBean.setThreadContentionMonitoringEnabled(true);

        // The 1000L forces long arithmetic; the largest interval, 86400 s, gives 86,400,000 ms.
        long pollMillis = pollTime * 1000L;

        // The shift by 20 converts megabytes to bytes: 10 MB gives 10,485,760. The int shift
        // cannot overflow because the value is at most 50.
        long minHeapMemLmt = memHeapLimitVal << 20;

        // The non-heap default of 2 MB gives 2,097,152 bytes.
        long minNonHeapMemLmt = memNonHeapLimitVal << 20;
        // 循环检查错误和超时。
        while (runningFlag.get())
        {
            try
            {/*1定时检查*/
                // The task sleeps before checking, so the first check happens one full interval
                // after start.
                NtpUtil.sleep(pollMillis);
            }
            catch (InterruptedException e)
            {/*等待中断是正常，就当没看见*/
                // After an interrupt, such as shutdownNow from stop(), this pass still runs both
                // checks before the loop condition is tested again.
                logger.debug("NtpUtil sleep interrupted");
            }

            // The deadlock check comes first, so a deadlock ends the process before memory is
            // measured.
            checkDeadlock();

            checkMemLowLimit(minHeapMemLmt, minNonHeapMemLmt);
        }
    }

    private void try2GC()
    {
        logger.warn("watchDog-> try to GC");

        // The GC is only requested; the JVM decides whether and how much to collect.
        memMXBean.gc();

        try
        {
            // The fixed 5 s pause gives the collection time to finish before checkMemLowLimit
            // measures memory again; an interrupt cuts the pause short.
            NtpUtil.sleep(5000L);
        }
        catch (InterruptedException e)
        {
            logger.error("", e);
        }
    }

    /**
     * <p>通过线程指令查看检测程序是否存在线程死锁,如果存在即退出。
     */
    private void checkDeadlock()
    {
        if (!deadLockEnable)
        {
            return;
        }

        // Returns null when no thread is deadlocked; the length test also covers an empty array.
        long[] deadLockThreadIds = threadMXBean.findDeadlockedThreads();
        //检测是否发生死锁
        if (deadLockThreadIds != null && deadLockThreadIds.length != 0)
        {
            /* 如果存在死锁，它将已经发生，进程无能为力，所以退出 */
            logger.error("There are deadlock threads, this process will be exit!");
            // Stack traces of the involved threads are logged before exit, because they cannot be
            // collected afterwards.
            StackDumpUtil.dumpStackTraces(logger, deadLockThreadIds);
            LOG4_OPERATION.error(" - system,exit,There are deadlock threads.");
            // The deadlock exit uses status 255, which tells it apart from the memory exit with
            // status 0.
            SystemUtil.exit(255);
        }
    }

    /**
     * <p>检测内存使用率不能超过限定值,如果超过就执行GC一次,如果还是超过就退出进程。
     *
     * @param minHeapMemLimit
     *            Heap内存最小限制量
     * @param minNonHeapMemLimit
     *            非Heap内存最小限制
     */
    private void checkMemLowLimit(long minHeapMemLimit, long minNonHeapMemLimit)
    {
        if (!memLimitEnb)
        {
            return;
        }

        // There are two stages: the first detection only triggers a GC, and the second measurement
        // decides whether to exit.
        if (isMemLowLimit(minHeapMemLimit, minNonHeapMemLimit))
        {
            logger.warn("watchDog-> detect low mem");

            /*1尝试GC*/
            try2GC();

            /*2内存还不够就退出*/
            if (isMemLowLimit(minHeapMemLimit, minNonHeapMemLimit))
            {
                logger.error("watchDog-> mem still too low,exit sys!");

                LOG4_OPERATION.error(" - system,exit,Memory is too low.");
                SystemUtil.exit(0);
            }
        }
    }

    /**
     * 判断当前内存使用量是否超出限制
     *
     * @param minHeapMemLimit
     *            Heap内存最小限制量
     * @param minNonHeapMemLimit
     *            非Heap内存最小限制
     * @return boolean
     */
    private boolean isMemLowLimit(long minHeapMemLimit, long minNonHeapMemLimit)
    {
        boolean result = false;

        // Heap is checked first; non-heap is read only when the heap is fine, so at most one
        // warning is logged per call.
        long heapUsedMem = memMXBean.getHeapMemoryUsage().getUsed();
        // For example, with a 1024 MB maximum and 1015 MB used, 9 MB remains, which is below a 10
        // MB floor, so the result is true.
        if (maxHeapMem != -1 && (maxHeapMem - heapUsedMem < minHeapMemLimit))
        {
            logger.warn("watchDog-> heap mem too low,used:{}bytes|max:{}bytes",
                heapUsedMem, maxHeapMem);
            result = true;
        }
        else
        {
            long nonHeapUsedMem = memMXBean.getNonHeapMemoryUsage().getUsed();
            // The same headroom test as for the heap: the maximum minus current use, compared
            // strictly against the floor in bytes.
            if (maxNonHeapMem != -1
                    && (maxNonHeapMem - nonHeapUsedMem < minNonHeapMemLimit))
            {
                logger.warn("watchDog-> nonHeap mem too low,used:{}bytes"
                    + "|max:{}bytes", nonHeapUsedMem, maxNonHeapMem);
                result = true;
            }
        }

        return result;
    }
}
