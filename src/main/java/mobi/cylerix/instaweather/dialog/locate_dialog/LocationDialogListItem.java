/*
 * Data for one location dialog row: its title, category text and the drawable resource id for its
 * icon.
 */
package mobi.cylerix.instaweather.dialog.locate_dialog;

public class LocationDialogListItem
{
	
	public String title;
	public String category;
	public int icon;

	public LocationDialogListItem(String title, String category, int icon)
	{
		this.title = title;
		this.category = category;
		this.icon = icon;
	}
	
}
