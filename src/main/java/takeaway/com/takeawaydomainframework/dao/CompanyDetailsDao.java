/*
 * Read-only company settings with getters only. Every value, the moncardo switch included, is a
 * string, so callers compare text rather than test booleans.
 */
package takeaway.com.takeawaydomainframework.dao;

/**
 * Company settings: moncardo switch and currency.
 */
public class CompanyDetailsDao {

    private String is_moncardo;
    private String currency_symbol;
    private String currency_code_position;
    private String currency_code;

    public String getIs_moncardo() {
        return is_moncardo;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getCurrency_code_position() {
        return currency_code_position;
    }

    public String getCurrency_code() {
        return currency_code;
    }
}
