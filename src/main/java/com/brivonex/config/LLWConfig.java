/*
 * Mutable game and channel identifiers; tests swap GAMEID and restore it.
 */
package com.brivonex.config;

/**
 * Describe：游戏与渠道的配置
 */
public class LLWConfig {
    public static String GAMEID = "10001";
    public static String CHANNELID = "vivo";
    public static String VERSION = "1.0";
}
