/*
 * Reports the outcome of an install, uninstall or download for one package, packing the operation
 * kind and a result into one int. The top two bits hold the mode and the low 30 bits the value,
 * such as SUCCESS, FAILED or another number. setStatus writes both, setValue replaces only the
 * value, and toString turns the pair into a short message.
 */
package com.zenrevo.remote2.core.model.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppManageStatus {

    public final static int UNKNOWN = 0x0000;
    public final static int SUCCESS = 0x00C8;
    public final static int FAILED = 0x01F4;

    /**
     * Modes use only bits 30 and 31: DOWNLOAD sets bit 30, INSTALL bit 31 and UNINSTALL both, so
     * they stay distinct after masking.
     */
    public final static int INSTALL = 0x80000000;
    public final static int UNINSTALL = 0xC0000000;
    public final static int DOWNLOAD = 0x40000000;
    private final static int MODE_MASK = 0xC0000000;
    private final static int MODE_SHIFT = 30;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppStatus {
    }

    public AppManageStatus(String pkg) {
        this.pkg = pkg;
    }


    private int status = 0;//30-31位表示类型，0-29位表示值

    private String pkg;

    public void setStatus(int status, int value) {
        // & binds tighter than |, so this is the mode bits of status joined with the low 30 bits
        // of value; e.g. setStatus(INSTALL, SUCCESS) stores 0x800000C8. Lower bits of status and
        // the top two bits of value are dropped.
        this.status = status & MODE_MASK | value & ~MODE_MASK;
    }

    public int getValue() {//低30位全是值
        return status & ~MODE_MASK;
    }


    public void setValue(int value) {
        // Keeps the stored mode and replaces only the low 30 bits.
        status = status & MODE_MASK | value & ~MODE_MASK;
    }

    public int getStatus() {
        return status & MODE_MASK;
    }

    public String getPkg() {
        return pkg;
    }

    @Override
    public String toString() {
        int status = getStatus();

        int value = getValue();
        // Stays UNKNOWN when the mode is 0, or when an install or uninstall value is neither
        // SUCCESS nor FAILED; under DOWNLOAD every other value counts as progress.
        String str = "UNKNOWN";
        if (status == INSTALL) {
            if (value == SUCCESS) {
                str = String.format("install %s SUCCESS ", pkg);

            } else if (value == FAILED) {
                str = String.format("install %s FAILED ", pkg);
            }

        } else if (status == UNINSTALL) {
            if (value == SUCCESS) {
                str = String.format("unstall %s SUCCESS ", pkg);
            } else if (value == FAILED) {
                str = String.format("unstall %s FAILED ", pkg);
            }

        } else if (status == DOWNLOAD) {
            if (value == SUCCESS) {
                str = String.format("download %s SUCCESS ", pkg);

            } else if (value == FAILED) {
                str = String.format("download %s FAILED ", pkg);
            } else {
                str = String.format("download %s progress ", pkg, value);
            }
        }

        return str;
    }
}
