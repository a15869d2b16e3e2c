/*
 * Backend stand-in (see BackendServer): each member's balance, bill and profit share.
 */
package backend;

public class BalanceApi {

    /** Called when a member's order is paid: the bill shows it and the member's referee earns a share. */
    public static void orderPaid(String phone, String channel, double amount) {
    }

    static void register() {
    }
}
