/*
 * Singleton that gives game details: the app label as the game name, an empty mode name, mode
 * level 0, and an online flag.
 */
package stat;

import android.content.Context;

import com.common.common.OnlineConfigUtil;

import core.AppHelper;
import utils.NumberUtil;

public class GameInfoManager {
    private static final GameInfoManager INSTANCE = new GameInfoManager();

    public static GameInfoManager getInstance() {
        return INSTANCE;
    }

    /** The app's label. */
    public String getGameName() {
        Context ctx = AppHelper.getContext();
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public String getModeName() {
        return "";
    }

    public int getModeLevel() {
        return 0;
    }

    public boolean isLoadAllInfo() {
        // True only when the online value bugly_load_all_info parses to 1, with 0 as the parse
        // default.
        return NumberUtil.parseInt(OnlineConfigUtil.getOnlineConfigParams("bugly_load_all_info"), 0) == 1;
    }
}
