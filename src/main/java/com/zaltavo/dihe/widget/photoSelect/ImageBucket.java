/*
 * Plain holder for one image folder: its name, its image list and a count.
 */
package com.zaltavo.dihe.widget.photoSelect;

import java.util.List;

/**
 * 图片文件夹
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
