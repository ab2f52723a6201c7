/*
 * Public-field ranking row; only order is numeric, and score stays text.
 */
package com.selvabex.beans;

/**
 * 奖励排行的一行；score为星星总数的文字
 */
public class RankEntity {
	public String name;
	public String score;
	public String studentid;
	public int order;
}
