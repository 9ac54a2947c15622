/*
 * Carries a coupon's availability flag, face value, tips and description. It implements Parcelable
 * so it can be written to a Parcel and rebuilt from one, for example when passed between Android
 * components.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipCouponInfo implements Parcelable {

    /**
     * 优惠券是否可用
     */
    private boolean couponIsOpenOn;

    /**
     * 优惠券面值
     */
    private int couponValue;

    /**
     * 优惠券使用提示
     */
    private String couponTips;

    /**
     * 优惠券的文本描述
     */
    private String couponContent;

    public void setCouponIsOpenOn(boolean couponIsOpenOn) {
        this.couponIsOpenOn = couponIsOpenOn;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public boolean isCouponIsOpenOn() {
        return couponIsOpenOn;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public String getCouponContent() {
        return couponContent;
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no special objects such as file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as an int, 1 for true and 0 for false. The four fields go out in a
        // fixed order that createFromParcel must read back in the same order.
        dest.writeInt(this.couponIsOpenOn ? 1:0);
        dest.writeInt(this.couponValue);
        dest.writeString(this.couponTips);
        dest.writeString(this.couponContent);
    }

    public static final Parcelable.Creator<VipCouponInfo> CREATOR = new Parcelable.Creator<VipCouponInfo>() {

        @Override
        public VipCouponInfo createFromParcel(Parcel source) {
            VipCouponInfo bean = new VipCouponInfo();
            // Reads mirror the order in writeToParcel exactly, and any int other than 1 becomes
            // false. Reordering a field, or adding one on only one side, misaligns every later
            // read.
            bean.couponIsOpenOn = source.readInt() ==1 ? true:false;
            bean.couponValue = source.readInt();
            bean.setCouponTips(source.readString());
            bean.setCouponContent(source.readString());
            return bean;
        }

        @Override
        public VipCouponInfo[] newArray(int size) {
            return new VipCouponInfo[size];
        }

    };
}
