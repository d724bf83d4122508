package com.zenrevo.remote.fm.qingting.bean;

import java.io.Serializable;

/**
 * Reply of a Qingting endpoint that no screen reads; its fields are not mapped.
 */
public class QTOnLivePrograms implements Serializable {
}
