/*
 * A bean holding the fields of one non-variety program entry, with one private field per value and
 * a plain getter and setter for each. Most values are strings, even ones that look numeric such as
 * score, rank, year and duration, so this class does no parsing or checking. Cast, director and
 * tag are lists. Episode, episode count and the HD flag are ints. Nothing here links fields to
 * each other, so for example item_actor and item_cast can hold different data. Callers decide
 * which fields matter for a given item.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser.filmInfo;

import java.util.List;

/**
 * @Description: 非综艺节目的真正实体类
 */
public class Representative{
	/**
	 * This is a single string, while item_cast is a list; each is set and read on its own.
	 */
	private String item_actor;
	private String item_area;
	/**
	 * List getters and setters pass the same reference through, so a caller that changes a
	 * returned list also changes this bean; an unset list reads as null, not as an empty list.
	 */
	private List<String> item_cast;
	private String item_contentType;
	private List<String> item_director;
	private String item_duration;
	/**
	 * The int fields default to 0 when never set, so a missing episode, episode count or HD flag
	 * reads the same as an explicit 0.
	 */
	private int item_episode;
	private int item_episodeCount;
	private String item_guest;
	private String item_host;
	private String item_icon1;
	/**
	 * Stored as an int rather than a boolean; the bean puts no limit on its value.
	 */
	private int item_isHd;
	private String item_oldtitle;
	/**
	 * Rank and score stay as strings, so comparing or sorting them numerically needs conversion by
	 * the caller.
	 */
	private String item_rank;
	private String item_score;
	private String item_sid;
	private String item_source;
	private String item_station;
	/**
	 * The subscript code and URL are two separate strings, and nothing checks that one is set when
	 * the other is.
	 */
	private String item_subscript_code;
	private String item_subscript_url;
	private List<String> item_tag;
	private String item_tagsCode;
	private String item_title;
	private String item_toastmaster;
	private String item_type;
	private String item_videoType;
	/**
	 * The year is text, so a value such as "2010" is not checked or converted.
	 */
	private String item_year;
	/**
	 * Kept as an opaque string and returned as stored.
	 */
	private String link_data;
	
	
	
	public String getItem_source() {
		return item_source;
	}
	public void setItem_source(String item_source) {
		this.item_source = item_source;
	}
	
	public String getItem_title() {
		return item_title;
	}
	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}
	public String getItem_sid() {
		return item_sid;
	}
	public void setItem_sid(String item_sid) {
		this.item_sid = item_sid;
	}
	public String getItem_icon1() {
		return item_icon1;
	}
	public void setItem_icon1(String item_icon1) {
		this.item_icon1 = item_icon1;
	}
	public String getItem_actor() {
		return item_actor;
	}
	public void setItem_actor(String item_actor) {
		this.item_actor = item_actor;
	}
	public String getItem_area() {
		return item_area;
	}
	public void setItem_area(String item_area) {
		this.item_area = item_area;
	}
	public List<String> getItem_cast() {
		return item_cast;
	}
	public void setItem_cast(List<String> item_cast) {
		this.item_cast = item_cast;
	}
	public String getItem_contentType() {
		return item_contentType;
	}
	public void setItem_contentType(String item_contentType) {
		this.item_contentType = item_contentType;
	}
	public List<String> getItem_director() {
		return item_director;
	}
	public void setItem_director(List<String> item_director) {
		this.item_director = item_director;
	}
	public String getItem_duration() {
		return item_duration;
	}
	public void setItem_duration(String item_duration) {
		this.item_duration = item_duration;
	}
	public int getItem_episode() {
		return item_episode;
	}
	public void setItem_episode(int item_episode) {
		this.item_episode = item_episode;
	}
	public int getItem_episodeCount() {
		return item_episodeCount;
	}
	public void setItem_episodeCount(int item_episodeCount) {
		this.item_episodeCount = item_episodeCount;
	}
	public String getItem_guest() {
		return item_guest;
	}
	public void setItem_guest(String item_guest) {
		this.item_guest = item_guest;
	}
	public String getItem_host() {
		return item_host;
	}
	public void setItem_host(String item_host) {
		this.item_host = item_host;
	}
	public int getItem_isHd() {
		return item_isHd;
	}
	public void setItem_isHd(int item_isHd) {
		this.item_isHd = item_isHd;
	}
	public String getItem_oldtitle() {
		return item_oldtitle;
	}
	public void setItem_oldtitle(String item_oldtitle) {
		this.item_oldtitle = item_oldtitle;
	}
	public String getItem_score() {
		return item_score;
	}
	public void setItem_score(String item_score) {
		this.item_score = item_score;
	}
	public String getItem_rank() {
		return item_rank;
	}
	public void setItem_rank(String item_rank) {
		this.item_rank = item_rank;
	}
	public String getItem_station() {
		return item_station;
	}
	public void setItem_station(String item_station) {
		this.item_station = item_station;
	}
	public String getItem_subscript_code() {
		return item_subscript_code;
	}
	public void setItem_subscript_code(String item_subscript_code) {
		this.item_subscript_code = item_subscript_code;
	}
	public String getItem_subscript_url() {
		return item_subscript_url;
	}
	public void setItem_subscript_url(String item_subscript_url) {
		this.item_subscript_url = item_subscript_url;
	}
	public List<String> getItem_tag() {
		return item_tag;
	}
	public void setItem_tag(List<String> item_tag) {
		this.item_tag = item_tag;
	}
	
	public String getItem_tagsCode() {
		return item_tagsCode;
	}
	public void setItem_tagsCode(String item_tagsCode) {
		this.item_tagsCode = item_tagsCode;
	}
	public String getItem_toastmaster() {
		return item_toastmaster;
	}
	public void setItem_toastmaster(String item_toastmaster) {
		this.item_toastmaster = item_toastmaster;
	}
	public String getItem_type() {
		return item_type;
	}
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}
	public String getItem_videoType() {
		return item_videoType;
	}
	public void setItem_videoType(String item_videoType) {
		this.item_videoType = item_videoType;
	}
	public String getItem_year() {
		return item_year;
	}
	public void setItem_year(String item_year) {
		this.item_year = item_year;
	}
	public String getLink_data() {
		return link_data;
	}
	public void setLink_data(String link_data) {
		this.link_data = link_data;
	}
	

}
