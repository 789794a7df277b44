/*
 * Writes a thread dump of the given thread ids to a caller-supplied logger, building one text
 * block for each thread.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.log.OssLog;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;

/**
 * 
 * StackDumpUtil
 * 
 *
 */
public final class StackDumpUtil
{
    private StackDumpUtil()
    {
    }

    /**
     * Logs at ERROR, for each thread still alive, its name, state, the lock it waits on with that
     * lock's owner, and its stack frames.
     */
    public static void dumpStackTraces(OssLog logger, long[] threadIds)
    {
        // Integer.MAX_VALUE asks for the full stack depth. Ids of threads that are not alive come
        // back as null entries.
        ThreadInfo[] infos = ManagementFactory.getThreadMXBean().getThreadInfo(threadIds, Integer.MAX_VALUE);
        for (ThreadInfo info : infos)
        {
            if (info == null)
            {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append('"').append(info.getThreadName()).append("\" state=").append(info.getThreadState());
            if (info.getLockName() != null)
            {
                sb.append(" waiting on ").append(info.getLockName());
            }
            // Checked separately, because a thread can wait on a lock that no thread currently
            // owns.
            if (info.getLockOwnerName() != null)
            {
                sb.append(" owned by \"").append(info.getLockOwnerName()).append('"');
            }
            for (StackTraceElement element : info.getStackTrace())
            {
                sb.append("\n\tat ").append(element);
            }
            // Each thread becomes one ERROR entry whose frames follow on tab-indented lines.
            logger.error(sb.toString());
        }
    }
}
