package com.zenrevo.remote2.fm.bean.item;

/**
 * Mutable pair of an int code and a display label. Neither field is validated, and label may be
 * null.
 */
public class IdNameBean {
    private int code;
    private String label;

    public IdNameBean(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
