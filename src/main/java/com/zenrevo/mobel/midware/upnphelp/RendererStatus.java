/*
 * Tracks the last known playback state, position, media and transport info of a remote renderer,
 * and reports changes upward through the global mid callback. setTransportInfo maps a transport
 * state onto the three-value State and passes it through setState. setState emits code 33 only on
 * a real change and clears track info when playback stops after play or pause. setPositionInfo
 * stores the position and emits code 32 with elapsed and total seconds. The time getters format
 * seconds from the stored PositionInfo as HH:MM:SS.
 */
package com.zenrevo.mobel.midware.upnphelp;

import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.utils.LogTool;

import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测当前状态.
 * 
 */
public class RendererStatus {
	protected static final String TAG = "RendererState";

	/** 状态. */
	private State state = State.STOP;

	private PositionInfo positionInfo;
	private MediaInfo mediaInfo;
	private TransportInfo transportInfo;

	public RendererStatus() {
		// Fills positionInfo and mediaInfo with empty instances, so the getters and the hashCode
		// check in setMediaInfo have an object before the first update arrives; transportInfo
		// stays null until setTransportInfo runs.
		resetTrackInfo();
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		LogTool.d("state: from " + this.state + " to " + state);
		// An unchanged state emits nothing, so repeated transport updates with the same state do
		// not repeat callback 33.
		if (this.state != state) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("state", state.name());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Core.getMidGloabalCallback().onMidCallback(33,jsonObject.toString());
			if (state == State.STOP
					&& (this.state == State.PLAY || this.state == State.PAUSE))
				resetTrackInfo();
			this.state = state;
		}
	}

	public void setPositionInfo(PositionInfo positionInfo) {
		// The outer catch logs and swallows any failure; a null argument throws at toString before
		// the field is assigned, so the previous position is kept.
		try {
			LogTool.d(positionInfo.toString());
			this.positionInfo = positionInfo;
			// The "percent" key carries elapsed seconds, not a ratio: 90 s into a 300 s track
			// sends percent "90" and duration "300", both as strings.
			long percent = positionInfo.getTrackElapsedSeconds();
			long duration = positionInfo.getTrackDurationSeconds();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("action", "position");
				jsonObject.put("percent", ""+percent);
				jsonObject.put("duration", ""+duration);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Core.getMidGloabalCallback().onMidCallback(32,jsonObject.toString());
		} catch (Exception e) {
			Log.e(TAG,(e.getMessage() == null ? "\u00cbxception !" : e.getMessage()));
			StackTraceElement[] stack = e.getStackTrace();
			for (StackTraceElement stackTraceElement : stack) {
				Log.e(TAG,stackTraceElement.toString());
			}

		}

	}

	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(MediaInfo mediaInfo) {
		// The new info is kept only when its hash code differs from the stored one; a null
		// argument throws NullPointerException here.
		if (this.mediaInfo.hashCode() != mediaInfo.hashCode()) {
			this.mediaInfo = mediaInfo;
		}
	}

	public TransportInfo getTransportInfo() {
		return transportInfo;
	}

	public void setTransportInfo(TransportInfo transportInfo) {
		LogTool.d(transportInfo.toString());
		this.transportInfo = transportInfo;
		// Both paused states map to PAUSE and PLAYING maps to PLAY; any other transport state maps
		// to STOP. Each goes through setState, so the change callback and the reset rule apply.
		if (transportInfo.getCurrentTransportState() == TransportState.PAUSED_PLAYBACK
				|| transportInfo.getCurrentTransportState() == TransportState.PAUSED_RECORDING) {
			setState(State.PAUSE);
		} else if (transportInfo.getCurrentTransportState() == TransportState.PLAYING) {
			setState(State.PLAY);
		} else {
			setState(State.STOP);
		}

	}

	private String formatTime(long hours, long minutes, long secondes) {
		// Pads each field to at least two digits, e.g. (1, 2, 5) gives "01:02:05"; 100 or more
		// hours print in full.
		return (hours >= 10 ? "" + hours : "0" + hours) + ":"
				+ (minutes >= 10 ? "" + minutes : "0" + minutes) + ":"
				+ (secondes >= 10 ? "" + secondes : "0" + secondes);

	}

	public String getRemainingDuration() {
		// Worked split: 3725 remaining seconds gives 1 h, then (3725 - 3600) / 60 = 2 min, then 5
		// s, returned as "-01:02:05".
		long remaining = (positionInfo.getTrackRemainingSeconds());
		long hours = remaining / 3600;
		long minutes = (remaining - (hours * 3600)) / 60;
		long secondes = (remaining - (hours * 3600) - (minutes * 60));
		return "-" + formatTime(hours, minutes, secondes);
	}

	public String getDuration() {
		// Same split as the remaining time, without the leading minus sign.
		long duration = positionInfo.getTrackDurationSeconds();
		long hours = duration / 3600;
		long minutes = (duration - (hours * 3600)) / 60;
		long secondes = (duration - (hours * 3600) - (minutes * 60));
		return formatTime(hours, minutes, secondes);
	}

	public long getPosition() {
		long position = positionInfo.getTrackElapsedSeconds();
		return position;
	}

	/**
	 * Cette fonction renvoie la duree de la vidéo en seconde.
	 * 
	 * @return duree de la vidéo en seconde.
	 */
	public long getDurationSeconds() {
		long duration = positionInfo.getTrackDurationSeconds();
		return duration;
	}

	public void resetTrackInfo() {
		positionInfo = new PositionInfo();
		mediaInfo = new MediaInfo();
	}

	@Override
	public String toString() {
		return "RendererState [state=" + state + ", positionInfo="
				+ positionInfo + ", mediaInfo=" + mediaInfo
				+ ", trackMetadata=" + positionInfo.getTrackMetaData()
				+ "]";
	}

	public int getElapsedPercent() {
		// The percentage is computed by PositionInfo from its own elapsed and duration values.
		return positionInfo.getElapsedPercent();
	}

	/**
	 * Etat du rendu.
	 * 
	 * 
	 */
	public enum State {
		PLAY, PAUSE, STOP
	};
}
