/*
 * One customer in the hairdresser's library, with an id, names and an image. A comparator orders
 * customers by last name and then by first name, ignoring letter case.
 */
package com.lorlarel.bean;

import java.util.Comparator;

public class CustomerLibraryBean {

    public String cid;
    public String fname;
    public String lname;
    public String image;

    /**
     * Sorts customers by last name, then first name.
     */
    public static Comparator<CustomerLibraryBean> StuNameComparator = new Comparator<CustomerLibraryBean>() {
        @Override
        public int compare(CustomerLibraryBean c1, CustomerLibraryBean c2) {
            // Both customers must have non-null names. A tie on last name falls through to first
            // name, so "dupont Anna" sorts before "Dupont Marc".
            int result = c1.lname.compareToIgnoreCase(c2.lname);
            return result != 0 ? result : c1.fname.compareToIgnoreCase(c2.fname);
        }
    };

    public CustomerLibraryBean(String cid, String fname, String lname, String image) {
        this.cid = cid;
        this.fname = fname;
        this.lname = lname;
        this.image = image;
    }

    public String getCid() {
        return cid;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getImage() {
        return image;
    }
}
