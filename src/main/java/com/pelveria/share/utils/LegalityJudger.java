/*
 * Checks whether user input has content: null, and text made only of characters that trim removes,
 * both count as empty.
 */
package com.pelveria.share.utils;

/**
 * 输入内容的合法性判断
 */
public class LegalityJudger {

	/** null或只有空白时为空 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
