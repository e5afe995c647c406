/*
 * Adapts the generic request calls to a backend whose JSON replies carry "code" and "msg", where
 * only the string "200" counts as success. Each request method writes the URL into the passed
 * request object and then hands it to one HttpHelper call. The sync methods return HttpHelper's
 * ResultHolder, upload returns its CancellableCall, and the other two report only through the
 * callback.
 */
package apiresult;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import org.json.JSONObject;

import app.http.request.BodyRequest;
import app.http2.BizCallBack;
import app.http2.HttpHelper;
import net.rentarex.CancellableCall;
import net.rentarex.ResultHolder;

public class CodeResponseParser implements ResponseParser
{
	@Override
	public ResultHolder postForm(String url, BodyRequest content, BizCallBack callback)
	{
		// The URL is stored on the caller's request object, so reusing one object for several
		// calls keeps only the last URL set.
		content.setUrl(url);
		return HttpHelper.postSync(content, callback);
	}


	@Override
	public boolean isSuccessCode(String resultCode)
	{
		// This is an exact, case-sensitive match: "200" passes, while " 200" or an empty code
		// fails.
		return "200".equals(resultCode);
	}


	@Override
	public CancellableCall uploadFile(String url, UploadFileParams content, BizCallBack callback)
	{
		content.setUrl(url);
		return HttpHelper.uploadFileSigned(content, callback);
	}


	@Override
	public ResultHolder postJson(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		return HttpHelper.postSyncSigned(content, callback);
	}


	@Override
	public String getResultCode(JSONObject jsonObject)
	{
		// optString gives an empty string when "code" is absent, and isSuccessCode then treats
		// that as a failure.
		return jsonObject.optString("code");
	}


	@Override
	public void getForm(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		HttpHelper.postAsyncSigned(content, callback);
	}


	@Override
	public String getResultMessage(JSONObject jsonObject)
	{
		return jsonObject.optString("msg");
	}


	@Override
	public void getJson(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		HttpHelper.postAsync(content, callback);
	}
}
