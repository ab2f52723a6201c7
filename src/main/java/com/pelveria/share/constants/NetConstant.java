/*
 * Holds the WCF namespace, action prefix, endpoint and timeout that InitUtils passes to
 * WcfAccessor, plus page addresses that take an appended session key.
 */
package com.pelveria.share.constants;

/**
 * 学校服务地址
 */
public class NetConstant {
	public static final String NAME_SPACE = "http://tempuri.org/";
	public static final String SOAP_ACTION = "http://tempuri.org/IService1/";
	/**
	 * InitUtils also saves this as the default schoolservice preference.
	 */
	public static final String SERVICE_URL = "http://school-service.example/service1.svc";
	/**
	 * Passed unchanged as the timeout of WcfConfiguration.
	 */
	public static final int TIME_OUT = 10000;
	/** 课程表页面，后接session_key */
	public static final String SCHEDULE = "http://school-service.example/pages/schedule?sessionkey=";
	/** 校产管理页面，后接session_key */
	public static final String PROPERTY = "http://school-service.example/pages/property?sessionkey=";
	/** 调课页面，后接session_key */
	public static final String ADJUST_COURSE = "http://school-service.example/pages/adjust_course?sessionkey=";
	/** 班级评比页面，后接session_key */
	public static final String DEYU_CHECK = "http://school-service.example/pages/deyu_check?sessionkey=";
}
