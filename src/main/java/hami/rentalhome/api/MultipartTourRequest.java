package hami.rentalhome.api;

import com.a.a.p;

import hami.rentalhome.util.MultipartParams;

import java.util.Map;

/**
 * Multipart request with text params and file parts taken from two caller-supplied maps.
 */
public final class MultipartTourRequest extends MultipartParams
{
	final HotelTourApi api;
	final Map files;
	final Map params;

	public MultipartTourRequest(HotelTourApi hottourapi, String s, p.b_2 listener, p.a_2 errorListener, Map paramMap, Map fileMap)
	{
		api = hottourapi;
		params = paramMap;
		files = fileMap;
		super(s, listener, errorListener);
	}

	@Override
	public final Map<String, String> d()
	{
		// Returns the caller's map itself, not a copy.
		return params;
	}

	@Override
	public final Map<String, MultipartParams.DataPart> getByteData()
	{
		// Returns the file map as given, not a copy.
		return files;
	}
}
