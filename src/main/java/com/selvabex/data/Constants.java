package com.selvabex.data;

/****
 * 常量文件
 */
public class Constants {
    /**
     * 上传文件大小限制，单位是字节：100k
     */
    public static final int UPLOAD_LIMIT = 100 * 1024;
    /**
     * 4M
     */
    public static final long TOTAL_UPLOAD_LIMIT = 4 * 1024 * 1024;
}
