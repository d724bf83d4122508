/*
 * A response wrapper that adds a TvPlayingMsg payload to the fields it inherits from
 * BaseHttpResponse; the payload stays null until setData runs.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser.tvmsg;

import com.zenrevo.mobel.midware.pojo.BaseHttpResponse;

/**
 * @Description: 当前播放影片类封装
 */
public class TvPlayingBean extends BaseHttpResponse {
	private TvPlayingMsg data;

	public TvPlayingMsg getData() {
		return data;
	}

	public void setData(TvPlayingMsg data) {
		this.data = data;
	}

}
