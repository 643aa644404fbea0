package unnamed;

/**
 * One widget data source offered in the picker: its data id, its category, the string resource of
 * its name and the WidgetData class that reads it. label holds the name once loaded.
 */
public class AppEntry2 {
	public final int id;
	public final StatusItemType type;
	public final int nameRes;
	public final Class<?> dataClass;
	public String label;

	public AppEntry2(int id, StatusItemType type, int nameRes, Class<?> dataClass) {
		this.id = id;
		this.type = type;
		this.nameRes = nameRes;
		this.dataClass = dataClass;
	}
}
