/*
 * Mutable pair of pixel width and height used by the crop sizing code.
 */
package com.elvero.music.wallpaper.crop;

public class ImageSize 
{
	public int width;
	public int height;
	public ImageSize(int width, int height){
		this.width = width;
		this.height = height;
	}
}
