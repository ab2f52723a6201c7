package com.selvabex.affiche.infos;

/**
 * 用户所在班级
 */
public class ClassInfo {
}
