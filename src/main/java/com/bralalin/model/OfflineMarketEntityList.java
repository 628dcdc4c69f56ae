/*
 * A read-only row of the offline market list: the market id, banner and title, plus the
 * publisher's member id, head image and nickname.
 */
package com.bralalin.model;

/**
 * One row of the offline market list, with its publisher.
 */
public class OfflineMarketEntityList {

	/**
	 * Boxed ids are null when absent, and unboxing them to long then throws.
	 */
	private Long marketId;
	private Long memberId;
	private String marketBanner;
	private String headImage;
	private String nickName;
	private String marketTitle;

	public Long getMarketId() {
		return marketId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public String getMarketBanner() {
		return marketBanner;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMarketTitle() {
		return marketTitle;
	}
}
