/*
 * Command-line tool that loads a KeyModify implementation by class name through reflection and
 * runs its modify, backup or rollback operation, picked case-insensitively from the second
 * argument. The exit status is the result: 0 when the operation returns true, and 1 for a wrong
 * argument count, an unloadable class, an unknown operation or a false result, with a message
 * printed for each of these.
 */
package com.huawei.bsp.encrypt.cbb.keynamagement;

import java.io.PrintWriter;

public class KeyReplaceTool {
    private static void print(String out) {
        // Each call wraps System.out in a new writer and flushes it, so text appears at once and
        // in call order.
        PrintWriter prt = new PrintWriter(System.out);
        prt.write(out);
        prt.flush();
    }

    private static void usage() {
        print("Usage:\n");
        print("\tKeyReplaceTool className operation\n\n");
        print("\tclassName: Implementation class for interface KeyModify.\n");
        print("\toperation: Operations defined in KeyModify, which are MODIFY/BACKUP/ROLLBACK.\n");
        System.exit(1);
    }

    private static void error(String out) {
        print(out);
        print("\n");
        System.exit(1);
    }

    private static void success() {
        System.exit(0);
    }

    private static KeyModify newKeyModify(String className) {
        try {
            Class<?> theClass = Class.forName(className);
            // The class needs an accessible no-argument constructor; a class that does not
            // implement KeyModify raises ClassCastException, which is not caught here.
            return (KeyModify) theClass.newInstance();
        } catch (ClassNotFoundException exceptionForClassNotFound) {
            return null;
        } catch (InstantiationException exceptionForInstantiation) {
            return null;
        } catch (IllegalAccessException exceptionForIllegalAccess) {
            return null;
        }
    }

    public static void main(String[] args) {
        if (args.length != 2) {
            usage();
            return;
        }

        KeyModify kmf = newKeyModify(args[0]);
        if (kmf == null) {
            error("Bad className.");
            return;
        }

        boolean result = false;
        if ("MODIFY".equalsIgnoreCase(args[1])) {
            result = kmf.modify();
        } else if ("BACKUP".equalsIgnoreCase(args[1])) {
            result = kmf.backup();
        } else if ("ROLLBACK".equalsIgnoreCase(args[1])) {
            result = kmf.rollback();
        } else {
            error("Bad operation.");
            return;
        }

        if (result) {
            success();
        } else {
            error("Failed to execute operation.");
        }
    }
}
