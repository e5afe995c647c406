/*
 * Reads replies whose status is in "rtn_code" and whose text is in "rtn_msg", with the string "0"
 * as the only success code. Each request method first stores the URL on the request object, then
 * delegates to a single HttpHelper call. It returns that call's ResultHolder or CancellableCall
 * where the interface asks for one, and otherwise leaves the result to the callback.
 */
package apiresult;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import org.json.JSONObject;

import app.http.request.BodyRequest;
import app.http2.BizCallBack;
import app.http2.HttpHelper;
import net.rentarex.CancellableCall;
import net.rentarex.ResultHolder;

public class LegacyResponseParser implements ResponseParser
{
	@Override
	public ResultHolder postForm(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		return HttpHelper.getSyncWithParams(content, callback);
	}


	@Override
	public boolean isSuccessCode(String resultCode)
	{
		// Only the exact string "0" succeeds, so "00", "0.0" or an empty code all fail.
		return "0".equals(resultCode);
	}


	@Override
	public CancellableCall uploadFile(String url, UploadFileParams content, BizCallBack callback)
	{
		content.setUrl(url);
		return HttpHelper.uploadFile(content, callback);
	}


	@Override
	public ResultHolder postJson(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		return HttpHelper.getSyncSigned(content, callback);
	}


	@Override
	public String getResultCode(JSONObject jsonObject)
	{
		// A reply without "rtn_code" yields an empty string, which isSuccessCode rejects.
		return jsonObject.optString("rtn_code");
	}


	@Override
	public void getForm(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		HttpHelper.getAsyncSigned(content, callback);
	}


	@Override
	public String getResultMessage(JSONObject jsonObject)
	{
		return jsonObject.optString("rtn_msg");
	}


	@Override
	public void getJson(String url, BodyRequest content, BizCallBack callback)
	{
		content.setUrl(url);
		HttpHelper.getAsync(content, callback);
	}
}
