package com.bralalin.model;

public class OriginalHomePagerDetail {

	private long id;
	private String productCategory;
	private String image;
	private String name;
	private int favoriteNum;
	private boolean isFavorite;

	public long getId() {
		return id;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
}
