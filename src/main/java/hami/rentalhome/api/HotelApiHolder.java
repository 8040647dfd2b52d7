package hami.rentalhome.api;

/**
 * Holds only a reference to the api and has no behaviour of its own.
 */
public final class HotelApiHolder
{
	final HotelTourApi api;

	public HotelApiHolder(HotelTourApi hottourapi)
	{
		api = hottourapi;
	}
}
