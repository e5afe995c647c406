/*
 * Contract for one backend reply format. It covers how requests are sent: sync calls return a
 * ResultHolder, upload returns a CancellableCall, and the rest answer through the callback. It
 * also covers how the code and message are read from a JSON reply.
 */
package apiresult;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import org.json.JSONObject;

import app.http.request.BodyRequest;
import app.http2.BizCallBack;
import net.rentarex.CancellableCall;
import net.rentarex.ResultHolder;

public interface ResponseParser
{
	ResultHolder postForm(String url, BodyRequest content, BizCallBack callback);

	/**
	 * Judges the string produced by getResultCode.
	 */
	boolean isSuccessCode(String resultCode);

	CancellableCall uploadFile(String url, UploadFileParams params, BizCallBack callback);

	ResultHolder postJson(String url, BodyRequest content, BizCallBack callback);

	String getResultCode(JSONObject jsonObject);

	void getForm(String url, BodyRequest content, BizCallBack callback);

	String getResultMessage(JSONObject jsonObject);

	void getJson(String url, BodyRequest content, BizCallBack callback);
}
