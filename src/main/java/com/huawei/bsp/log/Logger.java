package com.huawei.bsp.log;

/**
 * 日志.
 *
 */
public interface Logger {

    /**
     * 判断是否启动了trace log.
     * 
     * @return 返回布尔值，如果启用了，返回true，否则返回false
     */
    boolean isTraceEnabled();

    /**
     * 判断是否启动了debug log.
     * 
     * @return 返回布尔值，如果启用了，返回true，否则返回false
     */
    boolean isDebugEnabled();

    /**
     * 判断是否启动了info log.
     * 
     * @return 返回布尔值，如果启用了，返回true，否则返回false
     */
    boolean isInfoEnabled();

    /**
     * 判断是否启动了warn log.
     * 
     * @return 返回布尔值，如果启用了，返回true，否则返回false
     */
    boolean isWarnEnabled();

    /**
     * 判断是否启动了error log.
     * 
     * @return 返回布尔值，如果启用了，返回true，否则返回false
     */
    boolean isErrorEnabled();

    /**
     * 判断是否启动了fatal log.
     * 
     * @return 返回布尔值，如果启用了，返回true，否则返回false
     */
    boolean isFatalEnabled();

    /**
     * 记录trace和异常信息.
     * 
     * @param msg
     *            日志信息
     * @param t
     *            异常信息
     */
    void trace(String msg, Throwable t);

    /**
     * 记录debug和异常信息.
     * 
     * @param msg
     *            日志信息
     * @param t
     *            异常信息
     */
    void debug(String msg, Throwable t);

    /**
     * 记录info和异常信息.
     * 
     * @param msg
     *            日志信息
     * @param t
     *            异常信息
     */
    void info(String msg, Throwable t);

    /**
     * 记录warn和异常信息.
     * 
     * @param msg
     *            日志信息
     * @param t
     *            异常信息
     */
    void warn(String msg, Throwable t);

    /**
     * 记录error和异常信息.
     * 
     * @param msg
     *            日志信息
     * @param t
     *            异常信息
     */
    void error(String msg, Throwable t);

    /**
     * 记录fatal和异常信息.
     * 
     * @param msg
     *            日志信息
     * @param t
     *            异常信息
     */
    void fatal(String msg, Throwable t);

    /**
     * 记录trace信息.
     * 
     * @param msg
     *            日志信息
     */
    void trace(String msg);

    /**
     * 记录debug信息.
     * 
     * @param msg
     *            日志信息
     */
    void debug(String msg);

    /**
     * 记录info信息.
     * 
     * @param msg
     *            日志信息
     */
    void info(String msg);

    /**
     * 记录warn信息.
     * 
     * @param msg
     *            日志信息
     */
    void warn(String msg);

    /**
     * 记录error信息.
     * 
     * @param msg
     *            日志信息
     */
    void error(String msg);

    /**
     * 记录fatal信息.
     * 
     * @param msg
     *            日志信息
     */
    void fatal(String msg);

    /**
     * 记录trace信息.
     * 
     * @param format
     *            格式化字符串
     * @param args
     *            格式化表达式
     */
    void trace(String format, Object... args);

    /**
     * 记录debug信息.
     * 
     * @param format
     *            格式化字符串
     * @param args
     *            格式化表达式
     */
    void debug(String format, Object... args);

    /**
     * 记录info信息.
     * 
     * @param format
     *            格式化字符串
     * @param args
     *            格式化表达式
     */
    void info(String format, Object... args);

    /**
     * 记录warn信息.
     * 
     * @param format
     *            格式化字符串
     * @param args
     *            格式化表达式
     */
    void warn(String format, Object... args);

    /**
     * 记录error信息.
     * 
     * @param format
     *            格式化字符串
     * @param args
     *            格式化表达式
     */
    void error(String format, Object... args);

    /**
     * 记录fatal信息.
     * 
     * @param format
     *            格式化字符串
     * @param args
     *            格式化表达式
     */
    void fatal(String format, Object... args);

    /**
     * 记录trace信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg1
     *            格式化表达式第一个参数
     * @param arg2
     *            格式化表达式第二个参数
     */
    void trace(String format, Object arg1, Object arg2);

    /**
     * 记录debug信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg1
     *            格式化表达式第一个参数
     * @param arg2
     *            格式化表达式第二个参数
     */
    void debug(String format, Object arg1, Object arg2);

    /**
     * 记录info信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg1
     *            格式化表达式第一个参数
     * @param arg2
     *            格式化表达式第二个参数
     */
    void info(String format, Object arg1, Object arg2);

    /**
     * 记录warn信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg1
     *            格式化表达式第一个参数
     * @param arg2
     *            格式化表达式第二个参数
     */
    void warn(String format, Object arg1, Object arg2);

    /**
     * 记录error信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg1
     *            格式化表达式第一个参数
     * @param arg2
     *            格式化表达式第二个参数
     */
    void error(String format, Object arg1, Object arg2);

    /**
     * 记录fatal信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg1
     *            格式化表达式第一个参数
     * @param arg2
     *            格式化表达式第二个参数
     */
    void fatal(String format, Object arg1, Object arg2);

    /**
     * 记录trace信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg
     *            格式化表达式
     */
    void trace(String format, Object arg);

    /**
     * 记录debug信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg
     *            格式化表达式
     */
    void debug(String format, Object arg);

    /**
     * 记录info信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg
     *            格式化表达式
     */
    void info(String format, Object arg);

    /**
     * 记录warn信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg
     *            格式化表达式
     */
    void warn(String format, Object arg);

    /**
     * 记录error信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg
     *            格式化表达式
     */
    void error(String format, Object arg);

    /**
     * 记录fatal信息.
     * 
     * @param format
     *            格式化字符串
     * @param arg
     *            格式化表达式
     */
    void fatal(String format, Object arg);

    /**
     * 记录方法入口信息.
     * 
     * @param args
     *            方法入参
     */
    void methodEntry(Object... args);

    /**
     * 记录方法出口信息.
     * 
     * @param args
     *            方法出参
     */
    void methodExit(Object... args);
}
