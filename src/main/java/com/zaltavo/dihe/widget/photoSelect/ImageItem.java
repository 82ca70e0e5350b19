/*
 * Serializable record of one picture: its id, thumbnail path, full path and a selection flag that
 * starts false.
 */
package com.zaltavo.dihe.widget.photoSelect;

import java.io.Serializable;

/**
 * 单张图片
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
