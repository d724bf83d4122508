/*
 * Each playback command constant prints as the lowercase word stored with it; for example PAUSE
 * gives pause from toString, while name() still gives PAUSE.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser;

public enum PlayActionEnum {
	
	PLAY("play"),
	
	STOP("stop"),
	
	PAUSE("pause");
	
	private String name;
	
	
	private PlayActionEnum(String name){
		this.name = name;
	}
	
	public String toString(){
		return this.name;
	}

}
