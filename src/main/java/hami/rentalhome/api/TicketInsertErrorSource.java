/*
 * Holds a reference to the ApiClient passed in and nothing else.
 */
package hami.rentalhome.api;

public final class TicketInsertErrorSource
{
	final ApiClient api;

	public TicketInsertErrorSource(ApiClient hottourapi)
	{
		api = hottourapi;
	}
}
