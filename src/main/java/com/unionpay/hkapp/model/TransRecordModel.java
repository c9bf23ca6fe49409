/*
 * Holds a record as thirty-two string fields: identifiers, times, type and status, amounts and
 * currency, merchant data, card data, QR codes, and sender and receiver details. Every value,
 * including amounts and times, is kept as text, so no parsing, rounding or time-zone handling
 * happens here. The class can be filled through the thirty-argument constructor or field by field
 * through the setters. The constructor leaves payCardNo and transMoney null, so those two must be
 * set separately. Because the class is Serializable, its field names and types make up its
 * serialized form, and renaming a field changes that form.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class TransRecordModel implements Serializable{
    /**
     * Thirteen fields are declared here and nineteen more after the setters; both groups are
     * ordinary instance fields of the same kind.
     */
    private String id;
    private String orderId;
    private String userId;
    private String transTime;
    private String payMethod;
    private String transType;
    private String transStatus;
    /**
     * transFee, like transMoney and transDiscount, is a plain string, so the amount's format is
     * whatever the supplier of the value used.
     */
    private String transFee;
    private String transCurrency;
    private String merchantId;
    private String merchantCode;
    private String merchantName;
    private String merchantOrderId;

    /**
     * Leaves every field null; a caller that builds a record this way must set each field it needs
     * through its setter.
     */
    public TransRecordModel() {
    }

    public String getBarQrCode() {
        return barQrCode;
    }

    public String getEmvQrCode() {
        return emvQrCode;
    }

    public String getId() {
        return id;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayCardName() {
        return payCardName;
    }

    /**
     * payCardNo and payCardNum are separate fields with separate accessors, and only payCardNum is
     * set by the constructor.
     */
    public String getPayCardNo() {
        return payCardNo;
    }

    public String getPayCardNum() {
        return payCardNum;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getRecMessage() {
        return recMessage;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getRevCode() {
        return revCode;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getSeqno() {
        return seqno;
    }

    /**
     * showTime is a separate string from transTime, and nothing here derives one from the other,
     * so both must be set if both are read.
     */
    public String getShowTime() {
        return showTime;
    }

    public String getToken() {
        return token;
    }

    public String getTransCurrency() {
        return transCurrency;
    }

    public String getTransDiscount() {
        return transDiscount;
    }

    public String getTransFee() {
        return transFee;
    }

    /**
     * transMoney has no constructor parameter, so this returns null unless setTransMoney has been
     * called.
     */
    public String getTransMoney() {
        return transMoney;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransactionSource() {
        return transactionSource;
    }

    public String getTransferTo() {
        return transferTo;
    }

    public String getUserId() {
        return userId;
    }

    public String getVcNum() {
        return vcNum;
    }

    public void setBarQrCode(String barQrCode) {
        this.barQrCode = barQrCode;
    }

    public void setEmvQrCode(String emvQrCode) {
        this.emvQrCode = emvQrCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayCardName(String payCardName) {
        this.payCardName = payCardName;
    }

    public void setPayCardNo(String payCardNo) {
        this.payCardNo = payCardNo;
    }

    public void setPayCardNum(String payCardNum) {
        this.payCardNum = payCardNum;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setRecMessage(String recMessage) {
        this.recMessage = recMessage;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setRevCode(String revCode) {
        this.revCode = revCode;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransCurrency(String transCurrency) {
        this.transCurrency = transCurrency;
    }

    public void setTransDiscount(String transDiscount) {
        this.transDiscount = transDiscount;
    }

    public void setTransFee(String transFee) {
        this.transFee = transFee;
    }

    public void setTransMoney(String transMoney) {
        this.transMoney = transMoney;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTransactionSource(String transactionSource) {
        this.transactionSource = transactionSource;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVcNum(String vcNum) {
        this.vcNum = vcNum;
    }

    /**
     * These fields are declared after the accessors, but they are ordinary instance fields; Java
     * resolves field names anywhere in the class body, so the accessors above can use them.
     */
    private String vcNum;
    private String payCardNum;
    private String revCode;
    private String recMessage;
    private String emvQrCode;
    private String barQrCode;
    private String seqno;
    private String token;
    private String transDiscount;
    /**
     * payCardNo is not assigned by the thirty-argument constructor and stays null until
     * setPayCardNo is called.
     */
    private String payCardNo;
    private String payCardName;
    private String transactionSource;//交易来源
    private String transMoney;//交易金额
    private String transferTo;
    private String sender;
    private String senderMobile;
    private String receiver;
    private String receiverMobile;
    private String showTime;//页面展示时间

    /**
     * The thirty positional string parameters follow an order that differs from field declaration:
     * for example, payCardName follows transDiscount, while payCardNo and transMoney are absent.
     * Since every parameter is a String, a misplaced argument compiles silently and lands in the
     * wrong field. Check each call against this signature whenever parameters are added or
     * reordered.
     */
    public TransRecordModel(String id, String orderId, String userId, String transTime, String payMethod, String transType, String transStatus, String transFee, String transCurrency, String merchantId, String merchantCode, String merchantName, String merchantOrderId, String vcNum, String payCardNum, String revCode, String recMessage, String emvQrCode, String barQrCode, String seqno, String token, String transDiscount, String payCardName, String transactionSource, String transferTo, String sender,String senderMobile,String receiver,String receiverMobile,String showTime) {
        this.id = id;
        this.orderId = orderId;
        this.userId = userId;
        this.transTime = transTime;
        this.payMethod = payMethod;
        this.transType = transType;
        this.transStatus = transStatus;
        this.transFee = transFee;
        this.transCurrency = transCurrency;
        this.merchantId = merchantId;
        this.merchantCode = merchantCode;
        this.merchantName = merchantName;
        this.merchantOrderId = merchantOrderId;
        this.vcNum = vcNum;
        this.payCardNum = payCardNum;
        this.revCode = revCode;
        this.recMessage = recMessage;
        this.emvQrCode = emvQrCode;
        this.barQrCode = barQrCode;
        this.seqno = seqno;
        this.token = token;
        this.transDiscount = transDiscount;
        this.payCardName = payCardName;
        this.transactionSource = transactionSource;
        this.transferTo = transferTo;
        this.sender = sender;
        this.senderMobile = senderMobile;
        this.receiver = receiver;
        this.receiverMobile = receiverMobile;
        this.showTime = showTime;
    }

}
