/*
 * Adapts the project's Logger interface to an SLF4J logger obtained by name. Most message methods
 * test the matching isXxxEnabled check, then hand level, optional marker, message, arguments and
 * throwable to logData. logData fills {} placeholders through MessageFormatter and writes through
 * LocationAwareLogger, with this class's name marking the caller boundary. FATAL has no SLF4J
 * level, so fatal calls are written at ERROR and tagged with a FATAL marker. The level getters and
 * setters act only when the wrapped object is a log4j Logger; otherwise they return an empty
 * string or 0, or do nothing.
 */
package com.huawei.bsp.log;

import org.apache.log4j.Level;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.spi.LocationAwareLogger;

public class OssLog implements Logger {
    /**
     * Passed as the fully qualified caller class, so the backend skips this wrapper's frames when
     * it reports the calling class and line.
     */
    private static final String FQCN = OssLog.class.getName();

    /**
     * Transient, so it is not serialized. It also stays null after the no-arg constructor; in that
     * case the isXxxEnabled checks and getName throw NullPointerException, while logData writes
     * nothing because its instanceof test fails.
     */
    private transient org.slf4j.Logger logger = null;

    public OssLog() {
    }

    /**
     * 构造初始函数.
     * 
     * @param name
     *            日志参数 名称.
     */
    public OssLog(String name) {
        // LoggerFactory returns the logger of the SLF4J binding on the classpath, and the same
        // name yields the same logger.
        logger = LoggerFactory.getLogger(name);
    }

    /**
     * 构造初始函数.
     * 
     * @param clazz
     *            日志参数 class 名称.
     */
    public OssLog(Class<?> clazz) {
        this(clazz.getName());
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    @Override
    public boolean isFatalEnabled() {
        // There is no separate SLF4J switch for fatal, so it is on exactly when ERROR is on.
        return logger.isErrorEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    @Override
    public void trace(String msg, Throwable t) {
        if (isTraceEnabled()) {
            // No argument array is passed, so msg is written as is, even if it contains {}.
            logData(null, LocationAwareLogger.TRACE_INT, msg, null, t);
        }
    }

    @Override
    public void debug(String msg, Throwable t) {
        if (isDebugEnabled()) {
            logData(null, LocationAwareLogger.DEBUG_INT, msg, null, t);
        }
    }

    @Override
    public void info(String msg, Throwable t) {
        if (isInfoEnabled()) {
            logData(null, LocationAwareLogger.INFO_INT, msg, null, t);
        }
    }

    @Override
    public void warn(String msg, Throwable t) {
        if (isWarnEnabled()) {
            logData(null, LocationAwareLogger.WARN_INT, msg, null, t);
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        if (isErrorEnabled()) {
            logData(null, LocationAwareLogger.ERROR_INT, msg, null, t);
        }
    }

    @Override
    public void fatal(String msg, Throwable t) {
        if (isFatalEnabled()) {
            // FATAL is logged at ERROR level. MarkerFactory returns the same marker for the
            // same name.
            Marker fatal = MarkerFactory.getMarker("FATAL");
            logData(fatal, LocationAwareLogger.ERROR_INT, msg, null, t);
        }
    }

    @Override
    public void methodEntry(Object... args) {
        // Entry and exit traces go out at DEBUG. For methodEntry("a", 3) the message is "entry:a,
        // 3, " with the trailing separator kept, and a null array gives just "entry:". argArray is
        // passed as null, so braces inside the values are not treated as placeholders.
        if (isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("entry:");
            if (args != null) {
                for (Object obj : args) {
                    sb.append(obj).append(", ");
                }
            }
            logData(null, LocationAwareLogger.DEBUG_INT, sb.toString(), null, null);
        }
    }

    @Override
    public void methodExit(Object... args) {
        // Built the same way as in methodEntry, with the prefix exit: instead.
        if (isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("exit:");
            if (args != null) {
                for (Object obj : args) {
                    sb.append(obj).append(", ");
                }
            }
            logData(null, LocationAwareLogger.DEBUG_INT, sb.toString(), null, null);
        }
    }

    /**
     * 获取日志的 string 日志级别.
     * 
     * @return 获取日志的 string 日志级别.
     */
    public String getLevelString() {
        String slevel = "";
        // slevel stays empty unless the wrapped logger is a log4j Logger.
        if (logger instanceof org.apache.log4j.Logger) {
            org.apache.log4j.Logger log4jLogger = (org.apache.log4j.Logger) logger;
            // The effective level is inherited from the nearest ancestor that sets one, so a
            // logger with no level of its own still reports its parent's level.
            org.apache.log4j.Level level = log4jLogger.getEffectiveLevel();
            slevel = level.toString();
        }
        return slevel;
    }

    /**
     * 获取日志的 int 日志级别.
     * 
     * @return 获取日志的 int 日志级别.
     */
    public int getLevelInt() {
        // Returns 0 when the wrapped logger is not a log4j Logger. Otherwise it returns log4j's
        // own integer code for the level, not the 0 to 4 index that setLevel(int) accepts.
        int ilevel = 0;
        if (logger instanceof org.apache.log4j.Logger) {
            org.apache.log4j.Logger log4jLogger = (org.apache.log4j.Logger) logger;
            org.apache.log4j.Level level = log4jLogger.getEffectiveLevel();
            ilevel = level.toInt();
        }
        return ilevel;
    }

    /**
     * 设置日志等级.
     * 
     * @param slevel
     *            新日志等级 (string类型). 支持的 'TRACE' 'DEBUG' 'INFO' 'WARN', 'ERROR' 'FATAL'
     */
    public void setLevel(String slevel) {
        if (logger instanceof org.apache.log4j.Logger) {
            org.apache.log4j.Logger log4jLogger = (org.apache.log4j.Logger) logger;
            // Level.toLevel falls back to DEBUG for a name it does not recognise, so
            // setLevel("NONE") sets DEBUG.
            Level l = org.apache.log4j.Level.toLevel(slevel);
            log4jLogger.setLevel(l);
        }
    }

    /**
     * 设置日志等级.
     * 
     * @param ilevel
     *            新日志等级 (Integer类型), 支持的等级在OssLogLevel 类中定义.
     */
    public void setLevel(int ilevel) {
        // The integer is an index into OssLogLevel's names: 2 becomes WARN, and an out-of-range
        // value such as 7 becomes NONE.
        setLevel(OssLogLevel.levelFromInt(ilevel));
    }

    /**
     * 定义各个日志等级，并提供对应的常量.
     * 
     */
    private static class OssLogLevel {

        /**
         * 支持的日志等级名称，下标即数字日志等级.
         */
        private static final String[] LEVEL_STRINGS = { "DEBUG", "INFO", "WARN", "ERROR", "FATAL" };

        /**
         * 根据数字设置日志等级.
         * 
         * @param level
         *            数字日志等级.
         * @return 返回数字等级所代表的字符日志等级，超出范围时返回 NONE.
         */
        private static String levelFromInt(int level) {
            String sLevel = "NONE";
            int maxIndex = LEVEL_STRINGS.length - 1;
            // Indices 0 to 4 map to DEBUG, INFO, WARN, ERROR and FATAL; -1 or 5 fail this check
            // and keep NONE.
            if (level >= 0 && level <= maxIndex) {
                sLevel = LEVEL_STRINGS[level];
            }
            return sLevel;
        }
    }

    /**
     * 定义日志等级的最大值常量 {@value} .
     */
    public static final int MAX_COUNT = 4;

    @Override
    public void trace(String msg) {
        logData(null, LocationAwareLogger.TRACE_INT, msg, null, null);
    }

    @Override
    public void debug(String msg) {
        if (isDebugEnabled()) {
            logData(null, LocationAwareLogger.DEBUG_INT, msg, null, null);
        }
    }

    @Override
    public void info(String msg) {
        if (isInfoEnabled()) {
            logData(null, LocationAwareLogger.INFO_INT, msg, null, null);
        }
    }

    @Override
    public void warn(String msg) {
        if (isWarnEnabled()) {
            logData(null, LocationAwareLogger.WARN_INT, msg, null, null);
        }
    }

    @Override
    public void error(String msg) {
        if (isErrorEnabled()) {
            logData(null, LocationAwareLogger.ERROR_INT, msg, null, null);
        }
    }

    @Override
    public void fatal(String msg) {
        if (isFatalEnabled()) {
            Marker fatal = MarkerFactory.getMarker("FATAL");
            logData(fatal, LocationAwareLogger.ERROR_INT, msg, null, null);
        }
    }

    @Override
    public void trace(String format, Object... argArray) {
        if (isTraceEnabled()) {
            logData(null, LocationAwareLogger.TRACE_INT, format, argArray, null);
        }
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        if (isTraceEnabled()) {
            // The one- and two-argument forms wrap their arguments in an array, so all formatting
            // happens in logData.
            logData(null, LocationAwareLogger.TRACE_INT, format, new Object[] { arg1, arg2 }, null);
        }
    }

    @Override
    public void trace(String format, Object arg) {
        if (isTraceEnabled()) {
            logData(null, LocationAwareLogger.TRACE_INT, format, new Object[] { arg }, null);
        }
    }

    @Override
    public void debug(String format, Object... argArray) {
        if (isDebugEnabled()) {
            logData(null, LocationAwareLogger.DEBUG_INT, format, argArray, null);
        }
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        if (isDebugEnabled()) {
            logData(null, LocationAwareLogger.DEBUG_INT, format, new Object[] { arg1, arg2 }, null);
        }
    }

    @Override
    public void debug(String format, Object arg) {
        if (isDebugEnabled()) {
            logData(null, LocationAwareLogger.DEBUG_INT, format, new Object[] { arg }, null);
        }
    }

    @Override
    public void info(String format, Object... argArray) {
        if (isInfoEnabled()) {
            logData(null, LocationAwareLogger.INFO_INT, format, argArray, null);
        }
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        if (isInfoEnabled()) {
            logData(null, LocationAwareLogger.INFO_INT, format, new Object[] { arg1, arg2 }, null);
        }
    }

    @Override
    public void info(String format, Object arg) {
        if (isInfoEnabled()) {
            logData(null, LocationAwareLogger.INFO_INT, format, new Object[] { arg }, null);
        }
    }

    @Override
    public void warn(String format, Object... argArray) {
        if (isWarnEnabled()) {
            logData(null, LocationAwareLogger.WARN_INT, format, argArray, null);
        }
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        if (isWarnEnabled()) {
            logData(null, LocationAwareLogger.WARN_INT, format, new Object[] { arg1, arg2 }, null);
        }
    }

    @Override
    public void warn(String format, Object arg) {
        if (isWarnEnabled()) {
            logData(null, LocationAwareLogger.WARN_INT, format, new Object[] { arg }, null);
        }
    }

    @Override
    public void error(String format, Object... argArray) {
        if (isErrorEnabled()) {
            logData(null, LocationAwareLogger.ERROR_INT, format, argArray, null);
        }
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        if (isErrorEnabled()) {
            logData(null, LocationAwareLogger.ERROR_INT, format, new Object[] { arg1, arg2 }, null);
        }
    }

    @Override
    public void error(String format, Object arg) {
        if (isErrorEnabled()) {
            logData(null, LocationAwareLogger.ERROR_INT, format, new Object[] { arg }, null);
        }
    }

    @Override
    public void fatal(String format, Object... argArray) {
        if (isFatalEnabled()) {
            Marker fatal = MarkerFactory.getMarker("FATAL");
            logData(fatal, LocationAwareLogger.ERROR_INT, format, argArray, null);
        }
    }

    @Override
    public void fatal(String format, Object arg1, Object arg2) {
        if (isFatalEnabled()) {
            Marker fatal = MarkerFactory.getMarker("FATAL");
            logData(fatal, LocationAwareLogger.ERROR_INT, format, new Object[] { arg1, arg2 }, null);
        }
    }

    @Override
    public void fatal(String format, Object arg) {
        if (isFatalEnabled()) {
            Marker fatal = MarkerFactory.getMarker("FATAL");
            logData(fatal, LocationAwareLogger.ERROR_INT, format, new Object[] { arg }, null);
        }
    }

    /**
     * 获得日志名称.
     * 
     * @return 获取该日志名称.
     */
    public String getName() {
        // Returns the name given to the SLF4J factory; for the Class constructor that is the
        // class's fully qualified name.
        return logger.getName();
    }

    /**
     * 记录日志信息.
     * 
     * @param marker
     *            marker.
     * @param level
     *            日志等级 .
     * @param msg
     *            日志内容 .
     * @param argArray
     *            信息体.
     * @param t
     *            日志产生的异常信息.
     */
    public void logData(Marker marker, int level, String msg, Object[] argArray, Throwable t) {
        String message = msg;
        // Nothing is written when the wrapped logger is not a LocationAwareLogger.
        if (logger instanceof LocationAwareLogger) {
            LocationAwareLogger ll = (LocationAwareLogger) logger;
            if (argArray != null) {
                // Placeholders are filled here, so for "user {} id {}" with bob and 7 the backend
                // receives "user bob id 7". With a null array the message is passed on unchanged,
                // braces included.
                FormattingTuple ft = MessageFormatter.arrayFormat(msg, argArray);
                message = ft.getMessage();
            }
            // The formatted message goes out together with the original array and the throwable,
            // which is logged apart from the message text.
            ll.log(marker, FQCN, level, message, argArray, t);
        }
    }

}
