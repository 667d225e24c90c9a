package report;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

import utils.StatisticUtil;

public class ActiveEventReporter {
    /** Sends the event and keeps it in the crash extras. */
    public static void report(BuglyProvider provider, String event, Map<String, Object> params) {
        StatisticUtil.reportEvent(event, params);
        provider.setExceptionExtrasFromGameStatic(event, String.valueOf(params));
    }
}
