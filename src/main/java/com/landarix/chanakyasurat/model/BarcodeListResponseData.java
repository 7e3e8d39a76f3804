/*
 * Serializable holder for a list of barcode entries, each keeping its id, status, creation date,
 * barcode number and remaining dues as strings.
 */
package com.landarix.chanakyasurat.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BarcodeListResponseData implements Serializable {


    public ArrayList<barcodeList> barcodeList;

    /**
     * This is a non-static inner class, so each entry needs an enclosing BarcodeListResponseData
     * instance.
     */
    public class barcodeList implements Serializable {

        public String id;
        public String BarcodeStatus;
        public String createdDate;
        public String barcodeNumber;
        public String remainingDues;

        public barcodeList() {
        }
    }
}
