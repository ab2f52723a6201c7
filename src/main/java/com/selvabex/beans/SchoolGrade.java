package com.selvabex.beans;

/**
 * 年级
 */
public class SchoolGrade {
}
