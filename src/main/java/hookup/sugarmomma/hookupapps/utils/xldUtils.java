/*
 * Public static and not final, so any code can reassign the file name.
 */
package hookup.sugarmomma.hookupapps.utils;

public class xldUtils {
    /** Name of the preferences file that SPUtils keeps its data in. */
    public static String SPNAME = "xld_sp";
}
