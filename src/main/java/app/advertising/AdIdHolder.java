/*
 * Plain in-memory holder for the advertising ID, reached through a static field.
 */
package app.advertising;

/**
 * 在内存中缓存谷歌广告ID的单例持有者。
 */
public class AdIdHolder {

    public static AdIdHolder instance;

    /**
     * 谷歌广告ID
     */
    public String adId;
}
