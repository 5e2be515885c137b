/*
 * Gson mapping of a gift card history reply: a "giftcard_list" array whose entries become
 * GiftcardList objects with number, value, expiry date, status and currency symbol, all as strings
 * with plain getters and setters.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCardHistoryModel {

    /**
     * Null when the reply lacks the key; an empty array gives an empty list, so check for both
     * before use.
     */
    @SerializedName("giftcard_list")
    @Expose
    private List<GiftcardList> giftcardList = null;

    public List<GiftcardList> getGiftcardList() {
        return giftcardList;
    }

    public void setGiftcardList(List<GiftcardList> giftcardList) {
        this.giftcardList = giftcardList;
    }

    /**
     * A non-static inner class, so constructing one in code needs an enclosing
     * GiftCardHistoryModel instance.
     */
    public class GiftcardList {

        @SerializedName("giftcard_number")
        @Expose
        private String giftcardNumber;
        /**
         * The value and the currency symbol come as separate strings; callers combine them for
         * display.
         */
        @SerializedName("giftcard_value")
        @Expose
        private String giftcardValue;
        /**
         * Kept as the raw text from the reply; nothing here parses or compares dates.
         */
        @SerializedName("expiry_date")
        @Expose
        private String expiryDate;
        @SerializedName("giftcard_status")
        @Expose
        private String giftcardStatus;
        @SerializedName("currency_symbol")
        @Expose
        private String currencySymbol;

        public String getGiftcardNumber() {
            return giftcardNumber;
        }

        public void setGiftcardNumber(String giftcardNumber) {
            this.giftcardNumber = giftcardNumber;
        }

        public String getGiftcardValue() {
            return giftcardValue;
        }

        public void setGiftcardValue(String giftcardValue) {
            this.giftcardValue = giftcardValue;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getGiftcardStatus() {
            return giftcardStatus;
        }

        public void setGiftcardStatus(String giftcardStatus) {
            this.giftcardStatus = giftcardStatus;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

    }

}
