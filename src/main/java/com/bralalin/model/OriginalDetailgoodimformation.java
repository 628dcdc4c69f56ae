/*
 * A read-only record of one work apart from its favorite state: name, serial, category, year,
 * images, hit count and introduction, the members who favorited it as FavoriteMember entries, and
 * its author as the nested Member.
 */
package com.bralalin.model;

import java.util.List;

/** The detail of one work (product/findById.do). */
public class OriginalDetailgoodimformation {

	private long id;
	private String name;
	private String sn;
	private String categoryName;
	private String year;
	private String image;
	private String detailImage;
	private boolean isFavorite;
	private int favoriteNum;
	private long hits;
	private String introduction;
	private List<FavoriteMember> favoriteMembers;
	private Member member;

	/** The author of the work. */
	public static class Member {
		/**
		 * Boxed, so it is null when absent, and unboxing it throws.
		 */
		private Long memberId;
		private String nickName;
		private String area;
		private int productNum;
		private String headImage;

		public Long getMemberId() {
			return memberId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getArea() {
			return area;
		}

		public int getProductNum() {
			return productNum;
		}

		public String getHeadImage() {
			return headImage;
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSn() {
		return sn;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getYear() {
		return year;
	}

	public String getImage() {
		return image;
	}

	public String getDetailImage() {
		return detailImage;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	/**
	 * isFavorite and favoriteNum are the only settable fields, and nothing links them, so code
	 * that flips one must update the other: when a work with 5 favorites is favorited, the count
	 * should become 6.
	 */
	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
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

	public String getIntroduction() {
		return introduction;
	}

	public List<FavoriteMember> getFavoriteMembers() {
		return favoriteMembers;
	}

	public Member getMember() {
		return member;
	}
}
