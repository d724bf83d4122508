/*
 * Wraps one string payload; toString prints it quoted, e.g. RawData{rawData='abc'}.
 */
package com.zenrevo.remote2.core.model;

public class RawData {

    private String rawData;

    public RawData(){
    }

    public RawData(String rawData) {
        this.rawData = rawData;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RawData{");
        sb.append("rawData='").append(rawData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
