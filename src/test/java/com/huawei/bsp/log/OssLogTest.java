/*
 * Checks how OssLog turns calls into log4j events. A Capture appender is attached straight to the
 * log4j logger of a class, and it records each event as "LEVEL message". Each test uses a
 * different class so that appenders and levels set by one test do not reach another. The tests
 * cover placeholder filling, fatal mapped to ERROR, filtering by the logger level, and
 * methodEntry/methodExit output at DEBUG.
 */
package com.huawei.bsp.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class OssLogTest {
    /**
     * Records every event it receives as the level name, a space and the rendered message. It
     * formats nothing itself, so it needs no layout and has nothing to close.
     */
    private static final class Capture extends AppenderSkeleton {
        final List<String> lines = new ArrayList<String>();

        @Override
        protected void append(LoggingEvent event) {
            // getRenderedMessage gives the text after OssLog has filled its placeholders, so
            // assertions see the formatted result.
            lines.add(event.getLevel() + " " + event.getRenderedMessage());
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    }

    /**
     * Adds a new Capture to the log4j logger for the class and sets that logger's level.
     * OssLogFactory loggers for the same class or name write to this logger.
     */
    private static Capture capture(Class<?> clazz, Level level) {
        Capture capture = new Capture();
        Logger.getLogger(clazz).addAppender(capture);
        Logger.getLogger(clazz).setLevel(level);
        return capture;
    }

    @Test
    public void formatsArgumentsAndMapsLevelsToLog4j() {
        Capture capture = capture(OssLogTest.class, Level.INFO);
        OssLog log = OssLogFactory.getLogger(OssLogTest.class);
        log.info("a={} b={}", 1, 2);
        // fatal reaches log4j as ERROR, as the expected "ERROR down now" shows.
        log.fatal("down {}", "now");
        log.debug("hidden {}", 1);
        // methodEntry logs at DEBUG, so under INFO it is filtered out along with the debug call.
        log.methodEntry(1, "a");
        log.warn("plain");
        assertEquals("[INFO a=1 b=2, ERROR down now, WARN plain]", capture.lines.toString());
    }

    @Test
    public void fillsPlaceholdersOnceBySlf4jRules() {
        Capture capture = capture(Integer.class, Level.INFO);
        OssLog log = OssLogFactory.getLogger(Integer.class);
        // Placeholders are filled in one pass: the argument "hi {}" is inserted as-is and its
        // braces are not filled again.
        log.info("user {} said {}", "bob", "hi {}");
        // The Java literal is the text literal \{} and {}. The escaped pair prints as {}, and "x"
        // fills the next placeholder.
        log.warn("literal \\{} and {}", "x");
        // There is one argument for two placeholders, so the second {} stays in the message.
        log.info("{} of {} shards done", 5);
        assertEquals("[INFO user bob said hi {}, WARN literal {} and x, INFO 5 of {} shards done]",
            capture.lines.toString());
    }

    @Test
    public void methodEntryAndExitAtDebug() {
        Capture capture = capture(String.class, Level.DEBUG);
        // getLog by class name reaches the same log4j logger that capture(String.class, ...)
        // configured.
        OssLog log = OssLogFactory.getLog(String.class.getName());
        // Each argument is followed by ", ", so (1, "a") gives "entry:1, a, ".
        log.methodEntry(1, "a");
        // The cast passes a null array rather than an array holding one null, and the result is
        // "exit:" with nothing after it.
        log.methodExit((Object[]) null);
        // trace is below DEBUG, so nothing is captured.
        log.trace("below debug");
        assertEquals("[DEBUG entry:1, a, , DEBUG exit:]", capture.lines.toString());
    }
}
