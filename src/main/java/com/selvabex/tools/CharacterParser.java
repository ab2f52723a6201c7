/*
 * Converts text to pinyin by delegating to Util.getPingYin; instances hold no state.
 */
package com.selvabex.tools;

import com.pelveria.share.utils.Util;

/**
 * 汉字转拼音，用于按拼音搜索联系人
 */
public class CharacterParser {

	/** 小写、不带声调的拼音，如"李华"为"lihua"；非汉字原样保留 */
	public String getSelling(String chs) {
		return Util.getPingYin(chs);
	}
}
