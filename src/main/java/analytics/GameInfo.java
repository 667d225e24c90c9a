/*
 * Singleton that fetches the game name, mode name and mode level from GameInfoManager's instance
 * on each call and holds no state of its own.
 */
package analytics;

import stat.GameInfoManager;

public class GameInfo {
    private static final GameInfo INSTANCE = new GameInfo();

    public static GameInfo getInstance() {
        return INSTANCE;
    }

    public String getGameName() {
        return GameInfoManager.getInstance().getGameName();
    }

    public String getModeName() {
        return GameInfoManager.getInstance().getModeName();
    }

    public int getModeLevel() {
        return GameInfoManager.getInstance().getModeLevel();
    }
}
