/*
 * Describes one image by id, path, name, size and selection state; the five-argument constructor
 * chains to the full one with an empty description and isNet false.
 */
package com.selvabex.beans;

/**
 * 一张图片：路径、大小和是否已选；description为"drawable"时path是drawable的资源id
 */
public class Photo {
	private String id;
	private String path;
	private String name;
	private long size;
	private boolean selected;
	private String description;
	private boolean isNet;

	public Photo(String id, String path, String name, long size, boolean selected) {
		this(id, path, name, size, selected, "", false);
	}

	public Photo(String id, String path, String name, long size, boolean selected, String description,
			boolean isNet) {
		this.id = id;
		this.path = path;
		this.name = name;
		this.size = size;
		this.selected = selected;
		this.description = description;
		this.isNet = isNet;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The only setter; every other field is fixed once constructed.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDescription() {
		return description;
	}
}
