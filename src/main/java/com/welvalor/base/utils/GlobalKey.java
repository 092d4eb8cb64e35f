/*
 * Holds shared relative folder paths, each starting and ending with a slash, for local zips, fonts
 * and filters.
 */
package com.welvalor.base.utils;

public class GlobalKey {

    // 本地 zip 包的保存路径
    public final static String LOCAL_POSTER_ZIP_PATH = "/PosterAgency/LocalZips/.nomedia/";

    // 本地字体的保存路径
    public final static String LOCAL_FONT_PATH = "/PosterAgency/Fonts/";

    // 本地滤镜的保存路径
    public final static String LOCAL_FILTER_PATH = "/PosterAgency/Filter/.nomedia/";

}
