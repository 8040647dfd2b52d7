/*
 * Multipart Volley request that supplies its MultipartParams base with the caller's form fields
 * and file parts, returning both maps exactly as passed in.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.MultipartParams;

import java.util.Map;

public final class MultipartTourRequest extends MultipartParams
{
	final ApiClient api;
	final Map files;
	final Map params;

	public MultipartTourRequest(ApiClient hottourapi, String s, Response.Listener listener, Response.ErrorListener errorListener, Map paramMap, Map fileMap)
	{
		super(s, listener, errorListener);
		api = hottourapi;
		params = paramMap;
		files = fileMap;
	}

	@Override
	public final Map<String, String> getParams()
	{
		return params;
	}

	@Override
	public final Map<String, MultipartParams.FilePart> getFileParams()
	{
		// Returned unchecked, so a value that is not a FilePart fails only where an entry is read.
		return files;
	}
}
