package com.bralalin.model;

public class OriginalDetailimformation {

	private long id;
	private String nickName;
	private long createDate;
	private String productCategory;
	private String image;
	private String headImage;
	private String name;
	private String introduction;
	private int favoriteNum;
	private long hits;
	private boolean isFavorite;

	public long getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public String getImage() {
		return image;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public long getHits() {
		return hits;
	}

	public void setHits(long hits) {
		this.hits = hits;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
}
