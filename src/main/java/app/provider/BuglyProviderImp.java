/*
 * Sets up the CrashReport library once and adds device, install and game context to each crash.
 * initBugly stores device details in fields, configures a user strategy and registers a crash
 * callback. When a crash is handled, that callback flags it and sends an app_exception statistic
 * event. It then returns extra data built from the stored fields, the current game state and any
 * extras queued through setExceptionExtrasFromGameStatic. The extras map is shared between that
 * setter and the callback and is emptied after each crash.
 */
package app.provider;

import core.AppHelper;
import core.MetaConfig;

import utils.ChannelHelper;
import utils.DateUtil;
import utils.InstallInfo;
import utils.LogUtil;
import utils.MemoryUtil;
import utils.NoticeHelper;
import utils.StatisticUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import network.NetworkUtil;
import report.ActiveEventReporter;
import stat.GameInfoManager;

public class BuglyProviderImp implements BuglyProvider {
    /**
     * Set only when a BUGLY_ID is configured, so a call without an ID leaves it false and a later
     * call can still initialize.
     */
    private boolean initialized;
    private String country;
    private String deviceId;
    private String language;
    private String installVer;
    private String installTime;
    private String network;
    /**
     * Raised by the crash callback and read through isHappenException; nothing in this class
     * resets it.
     */
    private boolean happenedException;
    private ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();


    /**
     * Formats epoch milliseconds in the fixed Asia/Shanghai zone, so timestamps read the same
     * whatever zone the device uses.
     */
    private String formatTime(long time) {
        return DateUtil.format(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Null or empty input becomes an empty string, and longer text keeps only its first 500
     * characters: a 1200-character stack keeps characters 0 to 499.
     */
    private String truncate(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        if (str.length() > 500)
            str = str.substring(0, 500);
        return str;
    }

    /**
     * With a null context the fields keep their previous values; the stored install timestamp is
     * converted to formatted Shanghai time.
     */
    private void collectDeviceInfo(Context context) {
        if (null == context)
            return;
        deviceId = DevicesUtils.getDeviceId();
        language = DevicesUtils.getLanguage(context);
        country = DevicesUtils.getCountry(context);
        installVer = InstallInfo.getInstance().getInstallVersion(context);
        long installTimestamp = InstallInfo.getInstance().getInstallTime(context);
        installTime = formatTime(installTimestamp);
        network = NetworkUtil.getNetworkType(context);
    }

    @Override
    public void initBugly(Context context) {
        if (initialized) {
            LogUtil.warn("COM-BuglyProvider", "重复初始化Bugly!");
            return;
        }
        // An empty or missing BUGLY_ID skips all setup and shows an on-screen notice instead.
        String buglyId = MetaConfig.getString("BUGLY_ID", "");
        if (!TextUtils.isEmpty(buglyId)) {
            initialized = true;
            collectDeviceInfo(context);
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(ChannelHelper.getInstance().getChannel());
            strategy.setDeviceModel(Build.MODEL);
            strategy.setDeviceID(deviceId);
            // This one flag drives both the ANR trace options here and the all-thread stack
            // capture after init.
            boolean isLoadAllInfo = GameInfoManager.getInstance().isLoadAllInfo();
            LogUtil.debug("CrashReport", "bugly isLoadAllInfo..>"+isLoadAllInfo);
            strategy.setEnableCatchAnrTrace(isLoadAllInfo);
            strategy.setEnableRecordAnrMainStack(isLoadAllInfo);

            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String messageStr, String stackStr) {
                    // Set before reporting and map building, so isHappenException already reflects
                    // the crash while the rest of the callback runs.
                    happenedException = true;
                    reportCrashException(crashType, errorType, messageStr, stackStr);
                    ConcurrentHashMap<String, String> infoMaps = new ConcurrentHashMap<>();
                    infoMaps.put("sys_language", language);
                    infoMaps.put("country", country);
                    infoMaps.put("install_ver", installVer);
                    infoMaps.put("install_time", installTime);
                    infoMaps.put("network", network);
                    //mode name
                    infoMaps.put("game_name", GameInfoManager.getInstance().getGameName());
                    infoMaps.put("mode_name", GameInfoManager.getInstance().getModeName());
                    // Converted to String because the returned map holds String values, unlike the
                    // Object map in reportCrashException.
                    infoMaps.put("mode_level", String.valueOf(GameInfoManager.getInstance().getModeLevel()));
                    // Queued extras go in last, so an extra that uses a built-in key such as
                    // network replaces the stored value.
                    infoMaps.putAll(extras);
                    LogUtil.debug("CrashReport", infoMaps.toString());
                    // Cleared after copying so that queued extras are attached only to the next
                    // crash.
                    extras.clear();
                    return infoMaps;
                }
            });

            CrashReport.initCrashReport(context, buglyId, AppHelper.isDebug(), strategy);
            CrashReport.setUserId(deviceId);
            CrashReport.setAllThreadStackEnable(context, isLoadAllInfo, isLoadAllInfo);
            LogUtil.debug("COM-BuglyProvider", "初始化Bugly,BuglyID：" + buglyId + ", 用户ID：" + deviceId);
        } else {
            NoticeHelper.getInstance().show(context,"注意！！！！！未填写BuglyId！！！！");
        }
    }

    @Override
    public boolean isHappenException() {
        return happenedException;
    }

    @Override
    public void postCatchedException(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    /**
     * Sends the crash as an app_exception statistic event with memory state, game state and the
     * truncated message and stack; errorType is accepted but not included.
     */
    private void reportCrashException(int crashType, String errorType, String messageStr, String stackStr) {
        HashMap<String, Object> infoMaps = new HashMap<>();
        //crash 类型
        infoMaps.put("exception_type", crashType);
        //低内存标识
        infoMaps.put("device_low_memory", MemoryUtil.isLowMemory(AppHelper.getContext()));
        //设备实际内存（单元：mb）
        infoMaps.put("device_memory_size", (int) (DevicesUtils.getTotalMemory(AppHelper.getContext()) / (1024 * 1024)));
        //可用内存（单元：mb）
        infoMaps.put("device_avail_memory_size", (int) (DevicesUtils.getAvailMemory(AppHelper.getContext()) / (1024 * 1024)));
        //mode name
        infoMaps.put("game_name", GameInfoManager.getInstance().getGameName());
        infoMaps.put("mode_name", GameInfoManager.getInstance().getModeName());
        infoMaps.put("mode_level", GameInfoManager.getInstance().getModeLevel());

        infoMaps.put("error_msg", truncate(messageStr));
        infoMaps.put("error_stack",truncate(stackStr));

        StatisticUtil.reportEvent("app_exception", infoMaps);
    }

    @Override
    public void reportException(int crashType,String errorType, String messageStr, String stackStr, boolean quit) {
        LogUtil.debug("COM-BuglyProvider", "reportException call ");
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String extra, String msg) {
        long time = System.currentTimeMillis();
        // Each key keeps only its latest message, prefixed with the Shanghai time it was set and a
        // colon; a repeated key replaces the earlier entry.
        extras.put(extra, formatTime(time) + ":" + msg);
    }

    @Override
    public void reportActiveEvent(String event, Map params) {
        ActiveEventReporter.report(this, event, params);
    }
}
