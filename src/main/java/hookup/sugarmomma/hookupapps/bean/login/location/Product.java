/*
 * Empty holder types with no fields or behaviour.
 */
package hookup.sugarmomma.hookupapps.bean.login.location;

/**
 * Holds Classify, the element type of MyApplication's (unused) statefils / cityfils lists.
 */
public class Product {
    /**
     * Has no fields, so any JSON parsed into it keeps nothing.
     */
    public static class Classify {
    }
}
