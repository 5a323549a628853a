package helpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import pitc.com.lesco.consumerfacilitationapp.Ref_BillingInfo;

/**
 * Asks the company's bill API for the bill of referenceNo and leaves the answer in
 * Ref_BillingInfo.billResponse, or "FALSE" when the request fails.
 */
public class BillApiThread extends Thread {

    public String referenceNo;

    @Override
    public void run() {
        try {
            URL url = new URL("http://bill-api.example/api/bill?reference_no=" + URLEncoder.encode(referenceNo, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The answer is read into a new String, which the waiting task tells from its marker.
            Ref_BillingInfo.billResponse = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            connection.disconnect();
        } catch (Exception e) {
            Ref_BillingInfo.billResponse = "FALSE";
        }
    }
}
