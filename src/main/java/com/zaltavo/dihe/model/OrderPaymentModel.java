/*
 * Collects the values for paying one or more orders as strings: order codes, a contact and a
 * payment id, and invoice request data. It only stores and returns what callers set, so no check
 * here ties the invoice fields to needInvoice or orderCode to orderCodeList. It carries the same
 * three invoice field names as OrderInvoiceInfoModel but as separate state, so copying between
 * them is left to callers.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class OrderPaymentModel implements Serializable {
    private String orderCode;
    private String contactId;
    private String invoiceAmount;
    private String paymentId;
    /**
     * orderCodeList is a single String, not a List, so several order codes must already be joined
     * into one text value by the caller.
     */
    private String orderCodeList;
    /**
     * needInvoice is a string flag rather than a boolean; callers compare it to the producer's
     * exact value.
     */
    private String needInvoice;
    private String invoiceHead;
    private String invoiceContents;


    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getOrderCodeList() {
        return orderCodeList;
    }

    public void setOrderCodeList(String orderCodeList) {
        this.orderCodeList = orderCodeList;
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

    public String getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(String needInvoice) {
        this.needInvoice = needInvoice;
    }
}
