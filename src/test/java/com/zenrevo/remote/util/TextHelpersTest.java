package com.zenrevo.remote.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The add-by-IP check, the hidden-folder filter and the pinyin spelling used to sort music.
 */
public class TextHelpersTest {

    @Test
    public void validIps() {
        assertTrue(IpUtils.isValidIp("192.168.1.20"));
        assertTrue(IpUtils.isValidIp("127.0.0.1"));
        assertFalse(IpUtils.isValidIp("256.1.1.1"));
        assertFalse(IpUtils.isValidIp("1.2.3"));
        assertFalse(IpUtils.isValidIp(" 1.2.3.4"));
        assertFalse(IpUtils.isValidIp(null));
    }

    @Test
    public void hiddenPaths() {
        assertTrue(PathUtil.isHidden("/sdcard/.thumbnails/a.jpg"));
        assertTrue(PathUtil.isHidden("/sdcard/DCIM/.b.jpg"));
        assertFalse(PathUtil.isHidden("/sdcard/DCIM/Camera/a.jpg"));
    }

    @Test
    public void pinyinSpelling() {
        assertEquals("zhoujielun Jay", PinyinConverter.getInstance().getSpelling("周杰伦 Jay"));
        assertEquals("abc", PinyinConverter.getInstance().getSpelling("abc"));
    }
}
