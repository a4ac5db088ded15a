/*
 * Holds the data for one ad as plain mutable fields, with a getter and setter for each, and
 * exposes it through the NativeAd interface. It is Serializable, and every field is a String or
 * Integer. The numeric adType, playMode and showMode start at -1, and content starts at an empty
 * string. Every other field stays null until its setter runs.
 */
package com.jalnotra.entity;

import com.jalnotra.open.NativeAd;

import java.io.Serializable;

public final class AdInfo implements Serializable, NativeAd {

	/**
	 * Starting at -1 rather than null means that unboxing adType before any set call yields -1
	 * instead of throwing NullPointerException.
	 */
	private Integer adType = -1;
	private String html;
	//广告的点击地址
	private String clickUrl;
	/**
	 * Like adType, playMode starts at -1 so that an unset value can be unboxed without throwing.
	 */
	private Integer playMode = -1;
	/**
	 * showMode also defaults to -1, so a never-set value reads as -1 rather than null.
	 */
	private Integer showMode = -1;
	private String appName;
	private String appPackage;
	private String downloadUrl;
	private String btnText;
	private String adTag;
	private String preImgUrl;
	private String endHtml;
	private String desc;
	private String title;
	/**
	 * Starts empty so that getContent returns a non-null value until setContent is called,
	 * possibly with null.
	 */
	private String content = "";
	private String iconUrl;
	private String extraInfo;
	/**
	 * Unlike the mode fields, width, height and duration have no default, so unboxing them before
	 * their setters run throws NullPointerException.
	 */
	private Integer width;
	private Integer height;
	private String videoUrl;
	private Integer duration;

	private Integer sortIndex;
	private String contentId;
	/**
	 * Returns null until setSortIndex is called, because sortIndex has no initial value.
	 */
	public Integer getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getAdType() {
		return adType;
	}

	public void setAdType(Integer adType) {
		this.adType = adType;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public Integer getPlayMode() {
		return playMode;
	}

	public void setPlayMode(Integer playMode) {
		this.playMode = playMode;
	}

	public Integer getShowMode() {
		return showMode;
	}

	public void setShowMode(Integer showMode) {
		this.showMode = showMode;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getAdTag() {
		return adTag;
	}

	public void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public String getPreImgUrl() {
		return preImgUrl;
	}

	public void setPreImgUrl(String preImgUrl) {
		this.preImgUrl = preImgUrl;
	}

	public String getEndHtml() {
		return endHtml;
	}

	public void setEndHtml(String endHtml) {
		this.endHtml = endHtml;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}
