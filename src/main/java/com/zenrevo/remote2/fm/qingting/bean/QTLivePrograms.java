package com.zenrevo.remote2.fm.qingting.bean;

import java.io.Serializable;

/**
 * Reply of a Qingting endpoint that no screen reads; its fields are not mapped.
 */
public class QTLivePrograms implements Serializable {
}
