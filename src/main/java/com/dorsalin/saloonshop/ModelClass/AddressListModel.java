package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of the address list reply. The list stays null when "address_list" is absent.
 */
public class AddressListModel {

    @SerializedName("address_list")
    @Expose
    private List<AddressList> addressList = null;

    public List<AddressList> getAddressList() {
        return addressList;
    }

    /**
     * One saved delivery address.
     */
    public class AddressList extends ViewAddressModel {
    }
}
