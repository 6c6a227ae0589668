/*
 * Stand-in (stubs/) for the platform's Contract: a contract document (parties, period, amounts).
 */
package com.telsaria.thesis.core.entity;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.math.BigDecimal;
import java.util.Date;

@Entity(name = "df$Contract")
@DiscriminatorValue("df$Contract")
public class Contract extends Doc {

    private static final long serialVersionUID = 1L;

    @Column(name = "ACTIVE")
    protected Boolean active;

    @Column(name = "PAYMENT_CONDITIONS", length = 4000)
    protected String paymentConditions;

    @Column(name = "LIABILITY_START")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date liabilityStart;

    @Column(name = "LIABILITY_END")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date liabilityEnd;

    @Column(name = "AMOUNT", precision = 19, scale = 2)
    protected BigDecimal amount;

    @ManyToOne
    @JoinColumn(name = "CURRENCY_ID")
    protected Currency currency;

    @Column(name = "VAT_INCLUSIVE")
    protected Boolean vatInclusive;

    @Column(name = "VAT_RATE", precision = 19, scale = 2)
    protected BigDecimal vatRate;

    @Column(name = "VAT_AMOUNT", precision = 19, scale = 2)
    protected BigDecimal vatAmount;

    @ManyToOne
    @JoinColumn(name = "CONTRACTOR_ID")
    protected Contractor contractor;

    @ManyToOne
    @JoinColumn(name = "CONTACT_PERSON_ID")
    protected ContactPerson contactPerson;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        Boolean old = this.active;
        this.active = active;
        propertyChanged("active", old, active);
    }

    public String getPaymentConditions() {
        return paymentConditions;
    }

    public void setPaymentConditions(String paymentConditions) {
        String old = this.paymentConditions;
        this.paymentConditions = paymentConditions;
        propertyChanged("paymentConditions", old, paymentConditions);
    }

    public Date getLiabilityStart() {
        return liabilityStart;
    }

    public void setLiabilityStart(Date liabilityStart) {
        Date old = this.liabilityStart;
        this.liabilityStart = liabilityStart;
        propertyChanged("liabilityStart", old, liabilityStart);
    }

    public Date getLiabilityEnd() {
        return liabilityEnd;
    }

    public void setLiabilityEnd(Date liabilityEnd) {
        Date old = this.liabilityEnd;
        this.liabilityEnd = liabilityEnd;
        propertyChanged("liabilityEnd", old, liabilityEnd);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        BigDecimal old = this.amount;
        this.amount = amount;
        propertyChanged("amount", old, amount);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency old = this.currency;
        this.currency = currency;
        propertyChanged("currency", old, currency);
    }

    public Boolean getVatInclusive() {
        return vatInclusive;
    }

    public void setVatInclusive(Boolean vatInclusive) {
        Boolean old = this.vatInclusive;
        this.vatInclusive = vatInclusive;
        propertyChanged("vatInclusive", old, vatInclusive);
    }

    public BigDecimal getVatRate() {
        return vatRate;
    }

    public void setVatRate(BigDecimal vatRate) {
        BigDecimal old = this.vatRate;
        this.vatRate = vatRate;
        propertyChanged("vatRate", old, vatRate);
    }

    public BigDecimal getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(BigDecimal vatAmount) {
        BigDecimal old = this.vatAmount;
        this.vatAmount = vatAmount;
        propertyChanged("vatAmount", old, vatAmount);
    }

    public Contractor getContractor() {
        return contractor;
    }

    public void setContractor(Contractor contractor) {
        Contractor old = this.contractor;
        this.contractor = contractor;
        propertyChanged("contractor", old, contractor);
    }

    public ContactPerson getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(ContactPerson contactPerson) {
        ContactPerson old = this.contactPerson;
        this.contactPerson = contactPerson;
        propertyChanged("contactPerson", old, contactPerson);
    }
}
