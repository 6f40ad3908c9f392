package app.server;

/**
 * The platform server's base URL, set from the game's settings at start.
 */
public class ServerAddress {
    public static ServerAddress instance;

    public String baseUrl = "";

    public static ServerAddress getInstance() {
        if (instance == null) {
            instance = new ServerAddress();
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
