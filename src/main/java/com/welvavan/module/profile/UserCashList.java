/*
 * Holds a page of exchange records, with paging fields from PagedParcelable; the list starts
 * empty.
 */
package com.welvavan.module.profile;

import com.welvavan.data.profile.ExchangeRecord;
import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;

public class UserCashList extends PagedParcelable {
    public ArrayList<ExchangeRecord> userCashList = new ArrayList<ExchangeRecord>();
}
