/*
 * Holds one picture's id, thumbnail path, full-size path and a selected flag, and is Serializable
 * so whole instances can go through Java serialization.
 */
package com.dp.addphoto.utils;

import java.io.Serializable;

/**
 * 功能：调用媒体库中的图片，生成该类的集合，为相册快速加载服务
 *
 */
public class ImageItem implements Serializable{
	/**
	 * A fixed id keeps serialized data readable after compatible edits; changing it makes earlier
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 图片ID，大图Bitmap构建使用
	 * */
	public String imageId;
	/**
	 * 缩略图路径，快速加载使用
	 * */
	public String thumbnailPath;
	/**
	 * 原图路径，最终加载使用
	 * */
	public String imagePath;
	/**
	 * 图片是否被选中，此条支持多选功能
	 * */
	public boolean isSelected = false;
}
