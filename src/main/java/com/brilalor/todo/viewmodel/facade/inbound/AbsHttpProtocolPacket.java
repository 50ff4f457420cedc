/*
 * Base for one request/response exchange: a subclass supplies its path through the HttpRequest
 * annotation and calls sendRequest, which sends the parameters to the server root plus that path.
 * The network observer routes a failure status or the response body back into the packet. The
 * packet then rebuilds inboundData, fills it from the JSON, and lets the subclass hooks parse,
 * process and enrich it. Finally it runs triggerEvent and posts the HttpCallback to the UI thread.
 * inboundData, the latest CancellableFuture and the ignore flag are instance state shared by these
 * steps, so each send replaces the previous result.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import android.util.Log;

import com.brilalor.todo.core.baseinterface.CancellableFuture;
import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.core.common.AndroidDeviceUuidGenerator;
import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.HttpServerConfig;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.http.AndroidUrlAccess;
import com.brilalor.todo.core.http.RequestObserver;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.HttpCallback;
import com.brilalor.todo.viewmodel.facade.common.BodyRequestParameter;
import com.brilalor.todo.viewmodel.facade.common.EmptyCancellableFuture;
import com.brilalor.todo.viewmodel.facade.common.HttpRequest;
import com.brilalor.todo.viewmodel.facade.common.JsonEntityParser;
import com.brilalor.todo.viewmodel.facade.common.ReflectUtil;
import com.brilalor.todo.viewmodel.facade.common.RequestParameter;
import com.brilalor.todo.viewmodel.facade.common.ResponseEntity;
import com.brilalor.todo.viewmodel.facade.inbound.data.HttpInboundPacketData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsHttpProtocolPacket {

	public static final String USER_ID_KEY = "uid";
	public static final String UUID_KEY = "machineId";
	/**
	 * Counts sends per root URL; for example, two sends to the same root store 1, then 2.
	 */
	private final HashMap<String, Integer> httpRootTimesMap = new HashMap<String, Integer>();
	private String currentHttpRootUrl;
	private RequestParameter[] currentRequestParameters;
	private final HttpCallback callback;
	private CancellableFuture cancellableFuture = EmptyCancellableFuture.singleton();
	protected HttpInboundPacketData inboundData;

	private boolean ignoreCodeGreaterThanZero = false;

	protected AbsHttpProtocolPacket(HttpCallback callback) {
		this.callback = callback;
	}

	/**
	 * Package-level static bridges that let the anonymous observer reach the private error and
	 * response handlers.
	 */
	static void notifyError(AbsHttpProtocolPacket absHttpProtocolPacket, int httpStatusCode) {
		absHttpProtocolPacket.onErrorThenFire(httpStatusCode);
	}

	static void deliverResponse(AbsHttpProtocolPacket absHttpProtocolPacket,
			ResponseEntity response) {
		absHttpProtocolPacket.onResponseReceived(response);
	}

	/**
	 * triggerEvent runs on the calling thread, while the callback is posted to the UI thread and
	 * reads inboundData only when it actually runs.
	 */
	private void fireListenerAndCallback() {
		triggerEvent();
		if (getCallback() != null) {
			UiHandlers.post(new Runnable() {
				public void run() {
					getCallback().execute(getInboundData());
				}
			});
		}
	}

	/**
	 * Builds a fresh inboundData holding only the error code and the current future, without
	 * firing; callers decide whether to notify.
	 */
	private void onError(int errorCode) {
		createInboundData();
		inboundData.setCancellableFuture(cancellableFuture);
		inboundData.setResult(errorCode);
		putAdditionalInfoInResponseData();
	}

	private void onErrorThenFire(int errorCode) {
		onError(errorCode);
		fireListenerAndCallback();
	}

	private void onResponseReceived(ResponseEntity response) {
		try {
			parseTextResponse(response);
			process(inboundData);
			// Result codes 12 and 4 send a broadcast asking the app to go to login; this check
			// runs after process, so the hook can change the code first.
			if (inboundData.getResult() == 12||inboundData.getResult() == 4) {
				AppBroadcastManager.getInstance().sendBroadcast(
						"APP_Definition_ACTION_RECEIVE_GOTO_LOGIN");
			}
		} catch (Exception e) {
			// Any failure while parsing or in the hooks is logged, and inboundData is replaced
			// with an error result of -12; the callback below still fires once.
			handleException(response, e);
			onError(-12);
		}
		fireListenerAndCallback();

	}

	private void parseJSONString(String jsonStr) throws JSONException {
		// Generic field mapping runs first, so the subclass parse hook sees the same text with the
		// common fields already filled.
		JsonEntityParser.updateWithJson(jsonStr, inboundData);
		parse(jsonStr);
	}

	private void parseTextResponse(ResponseEntity response) throws JSONException {
		createInboundData();
		inboundData.setCancellableFuture(cancellableFuture);
		String responseStr = response.getContent();
		// Trimming happens before storing and parsing, so surrounding whitespace never reaches the
		// parser; null content throws here and ends in the -12 path.
		String str = responseStr.trim();
		inboundData.setResultResponse(str);
		parseJSONString(str);
		putAdditionalInfoInResponseData();
	}

	private void saveNetworkStatData(String httpRootUrl) {
		currentHttpRootUrl = httpRootUrl;
		Integer times = httpRootTimesMap.get(httpRootUrl);
		if (times == null) {
			httpRootTimesMap.put(httpRootUrl, 1);
		} else {
			httpRootTimesMap.put(httpRootUrl, times + 1);
		}

	}

	protected void createInboundData() {
		inboundData = new HttpInboundPacketData();
		// Copies the ignore flag, so each new result carries the rule in force when it was built.
		inboundData.setIgnoreCodeGreaterThanZero(ignoreCodeGreaterThanZero);
	}

	/**
	 * Always returns false and cannot be overridden.
	 */
	protected final boolean validateToken() {
		return false;
	}

	protected List<RequestParameter> getBaseParams() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		return list;
	}

	/**
	 * Reads HttpRequest from the runtime subclass; without it the path is empty and the request
	 * goes to the bare root URL.
	 */
	protected String getUrl() {
		Class<?> clazz = getClass();
		if (ReflectUtil.isAnnotationPresent(clazz, HttpRequest.class)) {
			HttpRequest request = ReflectUtil.getAnnotation(clazz, HttpRequest.class);
			if (request != null) {
				String url = request.url();
				return url;
			}
		}
		return "";
	}

	protected void handleException(ResponseEntity response, Exception e) {
		String text = response.getContent();
		// Detects an HTML page (html and body tags, in any case after lowercasing); such bodies
		// log only the message instead of the full exception.
		boolean isHtmlError = text != null
				&& text.trim().toLowerCase()
						.matches("[\\s\\S]*<html[^>]*>[\\s\\S]*<body[^>]*>[\\s\\S]*</body>[\\s\\S]*</html>[\\s\\S]*");
		if (isHtmlError) {
			// Html 页面引起的错误只打印异常信息
			Logger.log(e.getMessage());
		} else {
			Logger.log(e);
		}
	}

	protected final CancellableFuture sendRequest(final RequestParameter... params) {
		return sendRequest(HttpServerConfig.getServerApi(), params);
	}

	/**
	 * Adds the device id under machineId unless getBaseParams already supplies that key, so the
	 * key is not sent twice.
	 */
	public CancellableFuture sendRequestWithoutToken() {
		List<RequestParameter> list = getBaseParams();
		for (RequestParameter requestParameter : list) {
			if (Strings.equals(requestParameter.getParameterKey(), UUID_KEY)) {
				return sendRequest(list.toArray(new RequestParameter[list.size()]));
			}
		}
		list.add(new BodyRequestParameter(UUID_KEY, AndroidDeviceUuidGenerator.get().getDeviceUuid()));
		return sendRequest(list.toArray(new RequestParameter[list.size()]));
	}

	/**
	 * Also updates the current result, so the change applies without waiting for a new response.
	 */
	public void setIgnoreCodeGreaterThanZero(boolean allowRule) {
		ignoreCodeGreaterThanZero = allowRule;
		if (inboundData != null) {
			inboundData.setIgnoreCodeGreaterThanZero(allowRule);
		}
	}

	/**
	 * Stores the params and counts the root before sending. If starting the request throws, an
	 * error result of -11 is fired and the previous future is returned, which on a first send is
	 * the empty singleton.
	 */
	protected final CancellableFuture sendRequest(final String rootUrl, final RequestParameter... params) {
		try {
			this.currentRequestParameters = params;
			saveNetworkStatData(rootUrl);
			cancellableFuture = AndroidUrlAccess.get().getData(rootUrl + getUrl(),
					new RequestObserver<ResponseEntity>() {
						// Set after onData delivers, so onFinished does not deliver the same
						// response again; volatile makes the write visible to whichever thread
						// calls onFinished.
						volatile boolean hasParsed;

						/**
						 * 网络请求出错才调用
						 */
						@Override
						public void onFailed(int httpStatusCode, String strMsg) {
							Log.d("test", "AndroidUrlAccess httpStatusCode:" + httpStatusCode);
							Log.d("test", "AndroidUrlAccess strMsg:" + strMsg);
							notifyError(AbsHttpProtocolPacket.this, httpStatusCode);
						}

						@Override
						public void onData(ResponseEntity response) {
							deliverResponse(AbsHttpProtocolPacket.this, response);
							hasParsed = true;
						}

						@Override
						public void onFinished(ResponseEntity response) {
							// Delivers here only when onData has not already done so, covering
							// responses that arrive only at completion.
							if (!hasParsed) {
								deliverResponse(AbsHttpProtocolPacket.this, response);
							}
						}
					}, params);
		} catch (final Exception e) {
			onErrorThenFire(-11);
		}
		return cancellableFuture;
	}

	protected final HttpCallback getCallback() {
		return callback;
	}

	protected HttpInboundPacketData getInboundData() {
		return inboundData;
	}

	public boolean isIgnoreCodeGreaterThanZero() {
		return ignoreCodeGreaterThanZero;
	}

	/**
	 * Subclass hook that receives the trimmed body after generic mapping; it does nothing by
	 * default.
	 */
	public void parse(String jsonStr) throws JSONException {

	}

	/**
	 * Runs only on a successfully parsed response, before the login check.
	 */
	protected void process(HttpInboundPacketData data) {

	}

	/**
	 * Called after both error and successful results are built, to add extra fields before any
	 * notification.
	 */
	protected void putAdditionalInfoInResponseData() {

	}

	/**
	 * Runs synchronously, before the callback is posted.
	 */
	protected void triggerEvent() {

	}
}
