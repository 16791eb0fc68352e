/*
 * Supplies the native library name as a constant returned by get().
 */
package Slm;

public class LibraryName
{
	public static final String libraryname = "sulum43";
	
	public static String get()
	{
		return (libraryname);
	}
}
