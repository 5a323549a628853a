package helpers;

/**
 * Credentials of the bill API. The bill request needs none: FetchBillTask only creates it.
 */
public class ApiAuth {
}
