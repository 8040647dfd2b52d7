/*
 * Holds a reference to the ApiClient passed in and nothing else.
 */
package hami.rentalhome.api;

public final class HotelApiHolder
{
	final ApiClient api;

	public HotelApiHolder(ApiClient hottourapi)
	{
		api = hottourapi;
	}
}
