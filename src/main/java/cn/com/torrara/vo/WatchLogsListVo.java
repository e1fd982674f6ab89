/*
 * Wraps a list of WatchLogs records in one object, exposed both as a public field and through
 * accessors.
 */
package cn.com.torrara.vo;

import cn.com.torrara.domain.WatchLogs;

import java.util.List;

/**
* 查看记录
*/
public class WatchLogsListVo {
	/*查看记录*/
	public List<WatchLogs> watchLogsList;

	public List<WatchLogs> getWatchLogsList() {
		return watchLogsList;
	}

	public void setWatchLogsList(List<WatchLogs> watchLogsList) {
		this.watchLogsList = watchLogsList;
	}
}
