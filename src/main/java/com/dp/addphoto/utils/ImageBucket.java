package com.dp.addphoto.utils;

import java.util.List;

/**
 * 功能：文件夹类
 *
 */
public class ImageBucket {
	/**
	 * 全部照片数量
	 * */
	public int count = 0;
	/**
	 * 文件夹名称
	 * */
	public String bucketName;
	/**
	 * 图列集合
	 * */
	public List<ImageItem> imageList;
}
