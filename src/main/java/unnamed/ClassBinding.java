/*
 * Declares a primary and a secondary class, each set from a BaseActivity3 parent.
 */
package unnamed;

public interface ClassBinding
{
	public Class<?> getPrimaryClass();

	public void setPrimaryClass( BaseActivity3 parent );
	
	public Class<?> getSecondaryClass();

	public void setSecondaryClass( BaseActivity3 parent );

}
