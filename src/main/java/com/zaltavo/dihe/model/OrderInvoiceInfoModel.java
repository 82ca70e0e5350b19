/*
 * Carries invoice details for an order (amount, contents and head) as three strings with plain
 * accessors; nothing is validated, so invoiceAmount stays text and each field stays null until its
 * setter runs.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class OrderInvoiceInfoModel implements Serializable {
    private String invoiceAmount;
    private String invoiceContents;
    private String invoiceHead;


    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getInvoiceContents() {
        return invoiceContents;
    }

    public void setInvoiceContents(String invoiceContents) {
        this.invoiceContents = invoiceContents;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public void setInvoiceHead(String invoiceHead) {
        this.invoiceHead = invoiceHead;
    }
}
