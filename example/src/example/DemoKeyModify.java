package example;

import com.huawei.bsp.encrypt.cbb.keynamagement.KeyModify;

/**
 * The caller's key operation that KeyReplaceTool loads by name; it only reports what it is asked.
 */
public class DemoKeyModify implements KeyModify {
    @Override
    public boolean modify() {
        System.out.println("DemoKeyModify: modify");
        return true;
    }

    @Override
    public boolean backup() {
        System.out.println("DemoKeyModify: backup");
        return true;
    }

    @Override
    public boolean rollback() {
        System.out.println("DemoKeyModify: rollback");
        return true;
    }
}
