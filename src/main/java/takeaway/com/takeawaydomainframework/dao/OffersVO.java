/*
 * An offer that screens can pass in a Bundle or Intent as a Parcelable, with CREATOR rebuilding it
 * through the Parcel constructor. Besides the server fields, the client-side selected flag travels
 * too, so a selection survives the hand-off.
 */
package takeaway.com.takeawaydomainframework.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offer (coupon); passed between screens as a Parcelable. selected is a client-side mark.
 */
public class OffersVO implements Parcelable {

    private int id;
    private String offer_title;
    private String voucher_code;
    private Double condition_quantity;
    private boolean selected;

    public OffersVO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, string, value, byte. A new
     * field must be added at the same place in both methods.
     */
    protected OffersVO(Parcel in) {
        id = in.readInt();
        offer_title = in.readString();
        voucher_code = in.readString();
        // readValue and writeValue keep a null condition_quantity as null, which writeDouble could
        // not.
        condition_quantity = (Double) in.readValue(Double.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    public static final Creator<OffersVO> CREATOR = new Creator<OffersVO>() {
        @Override
        public OffersVO createFromParcel(Parcel in) {
            return new OffersVO(in);
        }

        @Override
        public OffersVO[] newArray(int size) {
            return new OffersVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(offer_title);
        dest.writeString(voucher_code);
        dest.writeValue(condition_quantity);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getOffer_title() {
        return offer_title;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public Double getCondition_quantity() {
        return condition_quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
