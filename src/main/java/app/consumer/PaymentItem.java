package app.consumer;

/**
 * One month of the billing and payment history.
 */
public class PaymentItem {

    public final String month;
    public final String payment;
    public final String billedAmount;

    public PaymentItem(String month, String payment, String billedAmount) {
        this.month = month;
        this.payment = payment;
        this.billedAmount = billedAmount;
    }
}
