/*
 * Describes one audio recording; name and path have setters so they can change later, while date,
 * size and duration stay as constructed.
 */
package com.selvabex.beans;

import java.io.Serializable;

/**
 * 一条录音：名字(不带扩展名)、文件路径、录音日期、大小(字节)和时长(毫秒)
 */
public class Record implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes data serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String path;
	private String date;
	private long size;
	private long duration;

	public Record(String name, String path, String date, long size, long duration) {
		this.name = name;
		this.path = path;
		this.date = date;
		this.size = size;
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public long getDuration() {
		return duration;
	}
}
