/*
 * Holds a contact list reply: a success flag, an error message, and member entries with contact
 * number, presenter, email and segment as strings.
 */
package com.landarix.chanakyasurat.model;

import java.util.ArrayList;

public class ContactListResponseData {

    public Boolean success;
    public String error_message;
    public ArrayList<members> members;

    public class members {
        public String contact_number;
        public String presenter;
        public String email;
        public String segment;

        public members() {
        }
    }
}
