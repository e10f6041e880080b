/*
 * Extra checkout data grouped as beneficiary and bank identity fields, card-token fields and
 * card-transaction fields. The eight-argument constructor fills only the identity and token group,
 * and the transaction fields and pixTTL can be set only one at a time through setters.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.models;

public class PaymentCheckoutAdditional {
    private String cpf;
    private String beneficiaryName;
    private String beneficiaryLastname;
    private String bankAccountHolderDoc;
    private String bankAccountDocument;
    private String beneficiaryBirthdate;
    private String nameOnCard;
    private String tokenCreditCard;

    /**
     * The card transaction fields and pixTTL have setters but no getters in this class, so once
     * written they cannot be read back through this class's accessors.
     */
    private String cardStatus;
    private String cardDocument;
    private String cardProcessCode;
    private String cardTypePayment;
    private String cardNSU;
    private String cardBrand;
    private String cardPan;
    private String cardPanMasked;
    private String cardType;
    private String cardEMVData;
    private String pixTTL;

    /**
     * Leaves every field null; callers using it must set what they need field by field.
     */
    public PaymentCheckoutAdditional(){

    }

    /**
     * Assigns the first eight fields in argument order; the eleven card transaction fields and
     * pixTTL stay null.
     */
    public PaymentCheckoutAdditional(String cpf, String beneficiaryName, String beneficiaryLastname, String bankAccountHolderDoc, String bankAccountDocument, String beneficiaryBirthdate, String nameOnCard, String tokenCreditCard) {
        this.cpf = cpf;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryLastname = beneficiaryLastname;
        this.bankAccountHolderDoc = bankAccountHolderDoc;
        this.bankAccountDocument = bankAccountDocument;
        this.beneficiaryBirthdate = beneficiaryBirthdate;
        this.nameOnCard = nameOnCard;
        this.tokenCreditCard = tokenCreditCard;
    }

    public String getBankAccountDocument() {
        return bankAccountDocument;
    }

    public String getBankAccountHolderDoc() {
        return bankAccountHolderDoc;
    }

    public String getBeneficiaryBirthdate() {
        return beneficiaryBirthdate;
    }

    public String getBeneficiaryLastname() {
        return beneficiaryLastname;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getCpf() {
        return cpf;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getTokenCreditCard() {
        return tokenCreditCard;
    }

    public void setBankAccountDocument(String bankAccountDocument) {
        this.bankAccountDocument = bankAccountDocument;
    }

    public void setBankAccountHolderDoc(String bankAccountHolderDoc) {
        this.bankAccountHolderDoc = bankAccountHolderDoc;
    }

    public void setBeneficiaryBirthdate(String beneficiaryBirthdate) {
        this.beneficiaryBirthdate = beneficiaryBirthdate;
    }

    public void setBeneficiaryLastname(String beneficiaryLastname) {
        this.beneficiaryLastname = beneficiaryLastname;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardDocument(String cardDocument) {
        this.cardDocument = cardDocument;
    }

    public void setCardEMVData(String cardEMVData) {
        this.cardEMVData = cardEMVData;
    }

    public void setCardNSU(String cardNSU) {
        this.cardNSU = cardNSU;
    }

    public void setCardPan(String cardPan) {
        this.cardPan = cardPan;
    }

    public void setCardPanMasked(String cardPanMasked) {
        this.cardPanMasked = cardPanMasked;
    }

    public void setCardProcessCode(String cardProcessCode) {
        this.cardProcessCode = cardProcessCode;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypePayment(String cardTypePayment) {
        this.cardTypePayment = cardTypePayment;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setPixTTL(String pixTTL) {
        this.pixTTL = pixTTL;
    }

    public void setTokenCreditCard(String tokenCreditCard) {
        this.tokenCreditCard = tokenCreditCard;
    }
}
