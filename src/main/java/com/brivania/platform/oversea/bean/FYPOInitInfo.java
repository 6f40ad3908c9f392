package com.brivania.platform.oversea.bean;

/**
 * 国际版-«初始化信息类 (the game passes one to doInit; the settings come from the app's meta-data)
 */
public class FYPOInitInfo {
}
