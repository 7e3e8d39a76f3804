/*
 * Holds a transaction history reply: a success flag, an error message, and entries whose date,
 * category, amounts and member name are all kept as strings.
 */
package com.landarix.chanakyasurat.model;

import java.util.ArrayList;

public class TransactionsListResponseData {

    public Boolean success;
    public String error_message;
    public ArrayList<transactions> transactions;

    public class transactions {
        public String date;
        public String particular;
        public String category;
        /**
         * The amounts are strings, so arithmetic on them needs parsing first.
         */
        public String received;
        public String paid;
        public String toReceive;
        public String toPay;
        public String memberName;

        public transactions() {
        }
    }
}
